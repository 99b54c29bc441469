/*
 * Coroutine body that starts an image pick: it first reports a copy of the picker state through
 * onResult, then either launches the single available source directly or shows an action sheet for
 * several. With one option, ordinal 0 goes through CategoryComponents.pickImage, while ordinal 1
 * either starts a capture into a newly created URI when camera permission is granted or requests
 * that permission. create rebuilds the object around a new continuation, and invoke runs the body
 * straight to completion.
 */
package com.selvedex.macaron.ui.components;

import continuation.Continuation;
import runtime.MutableState;
import android.content.Context;
import android.net.Uri;
import app.db.schema.ResultKt;
import app.theme.MacaronGradientTheme;
import app.utils.CommonUtilsKt;
import app.activitycompose.LauncherHolderCallback;
import content.PermissionHelper;
import errors.NoWhenBranchMatchedException;
import suspending.SuspendLambda;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ImagePickerLaunchCoroutine extends SuspendLambda implements Function2 {
    public final LauncherHolderCallback cameraLauncher;
    public final LauncherHolderCallback cameraPermissionLauncher;
    public final LauncherHolderCallback cameraResultLauncher;
    /**
     * Set to the new capture URI just before cameraResultLauncher is started with that URI.
     */
    public final MutableState cameraUriState;
    /**
     * Holds a MacaronGradientTheme; it is only forwarded to ImagePickerOptions when the action
     * sheet is shown.
     */
    public final MacaronGradientTheme cameraUri;
    public final Context context;
    public final LauncherHolderCallback galleryLauncher;
    /**
     * ImagePickerOption values; the list size decides between launching one source directly and
     * showing the sheet.
     */
    public final List options;
    /**
     * Called once at the start of invokeSuspend, before any launcher starts.
     */
    public final Function1 onResult;
    public final ImagePickerState state;

    public ImagePickerLaunchCoroutine(Function1 function1, ImagePickerState imagePickerState, List list, Context context, LauncherHolderCallback launcherHolderCallback, LauncherHolderCallback launcherHolderCallback2, LauncherHolderCallback launcherHolderCallback3, LauncherHolderCallback launcherHolderCallback4, MutableState mutableState, MacaronGradientTheme gradientTheme, Continuation continuation) {
        // Arity 2 matches invoke, which takes a scope and a continuation.
        super(2, continuation);
        this.onResult = function1;
        this.state = imagePickerState;
        this.options = list;
        this.context = context;
        this.galleryLauncher = launcherHolderCallback;
        this.cameraLauncher = launcherHolderCallback2;
        this.cameraPermissionLauncher = launcherHolderCallback3;
        this.cameraResultLauncher = launcherHolderCallback4;
        this.cameraUriState = mutableState;
        this.cameraUri = gradientTheme;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Function1 function1 = this.onResult;
        ImagePickerState imagePickerState = this.state;
        List list = this.options;
        Context context = this.context;
        LauncherHolderCallback launcherHolderCallback = this.galleryLauncher;
        LauncherHolderCallback launcherHolderCallback2 = this.cameraLauncher;
        LauncherHolderCallback launcherHolderCallback3 = this.cameraPermissionLauncher;
        LauncherHolderCallback launcherHolderCallback4 = this.cameraResultLauncher;
        MutableState mutableState = this.cameraUriState;
        MacaronGradientTheme gradientTheme = this.cameraUri;
        return new ImagePickerLaunchCoroutine(function1, imagePickerState, list, context, launcherHolderCallback, launcherHolderCallback2, launcherHolderCallback3, launcherHolderCallback4, mutableState, gradientTheme, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance and runs its body at once; invokeSuspend returns Unit.INSTANCE or
        // throws and never returns the suspension marker.
        return ((ImagePickerLaunchCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.checkResult(obj);
        // The caller receives this state copy before any launcher or sheet starts, so a failure
        // further down happens after onResult has already run.
        this.onResult.invoke(ImagePickerState.copy(this.state, false, false, 0, 6));
        List list = this.options;
        // Exactly one option launches that source directly; an empty list or two or more options
        // all go to the action sheet.
        if (list.size() == 1) {
            ImagePickerOption imagePickerOption = (ImagePickerOption) CollectionsKt.K(list);
            int i = imagePickerOption.ordinal();
            Context context = this.context;
            switch (i) {
                case 0:
                    CategoryComponents.pickImage(context, this.galleryLauncher, this.cameraLauncher);
                    break;
                case 1:
                    // A result of 0, Android's granted value, means capture can start now; any
                    // other value requests the permission.
                    if (PermissionHelper.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
                        Uri uriCreateCameraUri = CategoryComponents.createCameraUri(context);
                        // The URI is stored before the capture launcher is started with it, so
                        // cameraUriState already holds it once that launch begins.
                        this.cameraUriState.setValue(uriCreateCameraUri);
                        this.cameraResultLauncher.holder(uriCreateCameraUri);
                    } else {
                        // On this path no capture URI is created and nothing is launched but the
                        // permission request.
                        this.cameraPermissionLauncher.holder("android.permission.CAMERA");
                    }
                    break;
                default:
                    // An ordinal other than 0 or 1 throws NoWhenBranchMatchedException.
                    throw new NoWhenBranchMatchedException(0);
            }
        } else {
            // The sheet gets the full option list, the theme, the context, all four launchers and
            // cameraUriState, the same inputs the single-option branch draws on.
            CommonUtilsKt.showActionSheet(new ImagePickerOptions(this.options, this.cameraUri, this.context, this.galleryLauncher, this.cameraLauncher, this.cameraPermissionLauncher, this.cameraResultLauncher, this.cameraUriState));
        }
        return Unit.INSTANCE;
    }
}
