package io.dcloud.uniapp.ui.view.barcode.interfaces

/**
 * Size of the barcode component in px.
 */
data class Size(val width: Int, val height: Int)
