/*
 * Empty subclass of androidx FileProvider; it inherits all provider behaviour unchanged under its
 * own class name.
 */
package com.draretor;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
