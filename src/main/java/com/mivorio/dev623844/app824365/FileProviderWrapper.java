package com.mivorio.dev623844.app824365;

import android.support.v4.content.FileProvider;

/**
 * Wrapper for {@link FileProvider}.
 */
public class FileProviderWrapper extends FileProvider
{
}
