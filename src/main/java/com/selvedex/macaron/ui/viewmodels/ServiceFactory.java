/*
 * A no-argument factory whose variant field picks what invoke returns. The choices are API clients
 * built on the shared NetworkManager, descriptors of the JSON element serializers, a gradient
 * theme, a language-country tag, a chat channel object, calls that only log or do nothing and
 * return Unit, and a sealed-class serializer for message content. The client, theme, channel, tag
 * and serializer cases build a new object on every call, while the descriptor cases return objects
 * reached through the serializer singletons.
 */
package com.selvedex.macaron.ui.viewmodels;

import android.util.Log;

import androidx.compose.ui.graphics.ColorKt;

import com.selvedex.macaron.shared.network.NetworkManager;
import com.selvedex.macaron.shared.network.api.Project;
import com.selvedex.macaron.shared.network.api.ProjectInstance;

import app.auth.model.ChannelInfo;
import app.auth.model.ChatSdkHelper;
import app.theme.ThemeColors;

import chat.message.MentionedMacaron;
import chat.message.MessageContent;
import chat.message.TextMessage;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.debug.internal.DebugProbesImpl;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.json.JsonArraySerializer;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

// Shared Function0 whose variant selects which value it produces
public final class ServiceFactory implements Function0 {
    /**
     * Values 0 to 21 each have a case, and anything else, negatives included, builds the sealed
     * serializer in the default branch.
     */
    public final int variant;

    public ServiceFactory(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        KClass orCreateKotlinClass;
        switch (this.variant) {
            case 0:
                // Only variant 0 builds a ProjectInstance, and variants 1 to 4 each build a new
                // Project on the same shared manager.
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
                // Variants 5–9 return the existing descriptors of the JSON element serializers
                // instead of creating new ones.
                return JsonPrimitiveSerializer.INSTANCE.getDescriptor();
            case 6:
                return JsonNullSerializer.INSTANCE.getDescriptor();
            case 7:
                return JsonObjectSerializer.INSTANCE.getDescriptor();
            case 8:
                return JsonArraySerializer.INSTANCE.getDescriptor();
            case 9:
                // The JsonLiteral serializer is private to the library; its descriptor is reached
                // through element 2 ("JsonLiteral") of the JsonElement descriptor.
                return JsonElementSerializer.INSTANCE.getDescriptor().getElementDescriptor(2);
            // Variants 10 and 12 to 15 do no work and return Unit.
            case 10:
                return Unit.INSTANCE;
            case 11:
                // The gradient runs between two fixed colors, and the accent below reuses the
                // first one.
                long gradientStart = ColorKt.Color(4284907242L);
                long gradientEnd = ColorKt.Color(4285942690L);
                List gradientColors = CollectionsKt.listOf(new Object[]{ThemeColors.boxed(gradientStart), ThemeColors.boxed(gradientEnd)});
                long accent = ColorKt.Color(4284907242L);
                long secondaryAccent = ColorKt.Color(4283063236L);
                long baseColor = ThemeColors.transparent();
                // The last argument is the transparent base color given alpha 0.95 through
                // withAlpha, and white is passed just before it.
                return ThemeColors.gradientTheme(gradientColors, accent, secondaryAccent, baseColor, ThemeColors.white(), ThemeColors.withAlpha(0.95f, baseColor));
            case 12:
                return Unit.INSTANCE;
            case 13:
                return Unit.INSTANCE;
            case 14:
                return Unit.INSTANCE;
            case 15:
                return Unit.INSTANCE;
            case 16:
                // The weak-reference cleaner loop of the coroutine debug probes. The library keeps
                // this lambda private, so it is reached through reflection.
                try {
                    Method cleaner = DebugProbesImpl.class.getDeclaredMethod("startWeakRefCleanerThread$lambda$2");
                    cleaner.setAccessible(true);
                    return cleaner.invoke(null);
                } catch (ReflectiveOperationException e) {
                    // Any reflective failure, such as the method not being found, is rethrown as
                    // an IllegalStateException that wraps the cause.
                    throw new IllegalStateException(e);
                }
            case 17:
                Locale locale = Locale.getDefault();
                // Joins language and country with a hyphen, for example en-US. A locale with no
                // country gives a trailing hyphen, as in en-.
                return locale.getLanguage() + "-" + locale.getCountry();
            case 18:
                // Variants 18, 19 and 21 only write a debug log line with their own tag and text,
                // then return Unit.
                Log.d("MainActivity", "\ud83d\udcf1 Push permission dialog dismissed");
                return Unit.INSTANCE;
            case 19:
                Log.d("MainActivity", "\ud83d\udccb Share link paste modal dismissed");
                return Unit.INSTANCE;
            case 20:
                // Each call makes a new ChannelInfo with its own ChatSdkHelper(0) and a new
                // CoroutineScope on the main dispatcher.
                return new ChannelInfo(new ChatSdkHelper(0), CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()));
            case 21:
                Log.d("WebBrowserViewActivity", "Update history modal dismissed");
                return Unit.INSTANCE;
            default:
                // Builds a new serializer for MessageContent under the given serial name with
                // exactly two subclasses. Their classes and serializers are listed in the same
                // order, MentionedMacaron then TextMessage, and no annotations are passed.
                orCreateKotlinClass = Reflection.getOrCreateKotlinClass(MessageContent.class);
                return new SealedClassSerializer("com.selvedex.macaron.im.model.SendMessageContentItem", orCreateKotlinClass, new KClass[]{Reflection.getOrCreateKotlinClass(MentionedMacaron.class), Reflection.getOrCreateKotlinClass(TextMessage.class)}, new KSerializer[]{MentionedMacaron.Companion.serializer(), TextMessage.Companion.serializer()}, new Annotation[0]);
        }
    }
}
