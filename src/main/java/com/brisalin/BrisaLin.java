/*
 * Client entrypoint: when the client starts it loads the settings file, after which
 * ModConfig.get() returns the loaded settings.
 */
package com.brisalin;

import com.brisalin.config.ModConfig;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrisaLin implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("brisalin");

    @Override
    public void onInitializeClient() {
        ModConfig.load();
    }
}
