/*
 * All the work happens in the constructor, which writes two static globals: a campaigns folder
 * under the app's files directory and the registry from Holders.
 */
package app.video.chat.common;

import android.content.Context;

import java.io.File;

import app.ad.helper.SDKHelper;
import app.mediation.processor.Holders;
import app.mediation.processor.ProcessorRegistry;

/**
 * Readies the ad code: the campaign storage folder and the shared ProcessorRegistry.
 */
public final class ProcessorInitializer {
    public ProcessorInitializer(Context context) {
        SDKHelper.settings.storageBasePath = new File(context.getFilesDir(), "campaigns");
        ProcessorRegistry.instance = Holders.registry;
    }
}
