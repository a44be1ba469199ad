/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.midarex.util

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()
