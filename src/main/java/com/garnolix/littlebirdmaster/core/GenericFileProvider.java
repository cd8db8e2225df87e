/*
 * Adds nothing to FileProvider; all behavior comes from the androidx base class.
 */
package com.garnolix.littlebirdmaster.core;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
