package com.cyvonex.libraryeva.chivox;

/**
 * The Chivox settings given through PlatformConfig.setChivoxConfig.
 */
public class Constants {
    public static ChivoxConfig chivoxConfig;
}
