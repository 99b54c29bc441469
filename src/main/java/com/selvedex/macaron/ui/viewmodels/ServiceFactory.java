package com.selvedex.macaron.ui.viewmodels;

import android.util.Log;

import com.selvedex.macaron.MacaronApplication;
import com.selvedex.macaron.MainActivity;
import com.selvedex.macaron.WebBrowserViewActivity;
import com.selvedex.macaron.im.model.SendMessageContentItem$MentionedMacaron$$serializer;
import com.selvedex.macaron.im.model.SendMessageContentItem$Text$$serializer;
import com.selvedex.macaron.shared.network.NetworkManager;
import com.selvedex.macaron.shared.network.api.Project;
import com.selvedex.macaron.shared.network.api.ProjectInstance;

import app.auth.model.ChannelInfo;
import app.auth.model.ChatSdkHelper;
import app.theme.MacaronGradientTheme;

import text.StringBuilders;

import chat.message.MentionedMacaron;
import chat.message.MessageContent;
import chat.message.TextMessage;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.debug.internal.DebugProbesImpl;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.json.JsonArraySerializer;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

// Shared Function0 whose variant selects which value it produces
public final class ServiceFactory implements Function0 {
    public final int variant;

    public ServiceFactory(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        Q6.c_2 orCreateKotlinClass;
        switch (this.variant) {
            case 0:
                // Variants 0–4 each wrap the single shared NetworkManager. Variants 1–4 produce
                // identical Project instances, and a new one on every call.
                return new ProjectInstance(NetworkManager.Companion.getShared());
            case 1:
                return new Project(NetworkManager.Companion.getShared());
            case 2:
                return new Project(NetworkManager.Companion.getShared());
            case 3:
                return new Project(NetworkManager.Companion.getShared());
            case 4:
                return new Project(NetworkManager.Companion.getShared());
            case 5:
                // Variants 5–9 return existing serializer objects instead of creating new ones.
                return JsonPrimitiveSerializer.b;
            case 6:
                return JsonNullSerializer.b;
            case 7:
                return JsonObjectSerializer.b;
            case 8:
                return JsonArraySerializer.b;
            case 9:
                return JsonNullSerializer.a_5;
            case 10:
                return Unit.INSTANCE;
            case 11:
                // The gradient's first stop and the accent below use the same colour value, so
                // they stay visually matched.
                long gradientStart = o0.s_2.e(4284907242L);
                long gradientEnd = o0.s_2.e(4285942690L);
                List gradientColors = kotlin.collections.D_2.j(new o0.x_2[]{new o0.x_2(gradientStart), new o0.x_2(gradientEnd)});
                long accent = o0.s_2.e(4284907242L);
                long secondaryAccent = o0.s_2.e(4283063236L);
                long baseColor = o0.x_2.e;
                // The last colour is derived from baseColor, so changing baseColor changes it as
                // well.
                return new MacaronGradientTheme(gradientColors, accent, secondaryAccent, baseColor, o0.x_2.b, o0.x_2.b(0.95f, baseColor));
            case 12:
                // Variants 10 and 12–15 do nothing and return Unit.
                return Unit.INSTANCE;
            case 13:
                return Unit.INSTANCE;
            case 14:
                return Unit.INSTANCE;
            case 15:
                return Unit.INSTANCE;
            case 16:
                return DebugProbesImpl.a();
            case 17:
                int i = MacaronApplication.initState;
                Locale locale = Locale.getDefault();
                // Language and country are joined with a hyphen, so Locale.US gives "en-US". A
                // locale with no country yields a trailing hyphen, as in "en-".
                return StringBuilders.concat(locale.getLanguage(), "-", locale.getCountry());
            case 18:
                int i2 = MainActivity.INITIAL_STATE;
                // Variants 18, 19 and 21 only log the dismissal and return Unit.
                Log.d("MainActivity", "\ud83d\udcf1 Push permission dialog dismissed");
                return Unit.INSTANCE;
            case 19:
                Log.d("MainActivity", "\ud83d\udccb Share link paste modal dismissed");
                return Unit.INSTANCE;
            case 20:
                // Each call creates a new ChannelInfo with its own CoroutineScope on the main
                // dispatcher.
                return new ChannelInfo(new ChatSdkHelper(0), CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()));
            case 21:
                int i3 = WebBrowserViewActivity.INITIAL_VALUE;
                Log.d("WebBrowserViewActivity", "Update history modal dismissed");
                return Unit.INSTANCE;
            default:
                // Any variant above 21, or any negative one, lands here and builds a new
                // serializer on each call.
                orCreateKotlinClass = Reflection.getOrCreateKotlinClass(MessageContent.class);
                // Subclasses and serializers are paired by position, so both arrays must keep the
                // same order and length.
                return new SealedClassSerializer("com.selvedex.macaron.im.model.SendMessageContentItem", orCreateKotlinClass, new Q6.c_2[]{Reflection.getOrCreateKotlinClass(MentionedMacaron.class), Reflection.getOrCreateKotlinClass(TextMessage.class)}, new b7.a_2[]{SendMessageContentItem$MentionedMacaron$$serializer.instance, SendMessageContentItem$Text$$serializer.instance}, new Annotation[0]);
        }
    }
}
