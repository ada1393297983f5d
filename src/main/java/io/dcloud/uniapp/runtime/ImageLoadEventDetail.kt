/*
 * The loaded image's width and height as whole numbers.
 */
package io.dcloud.uniapp.runtime

class ImageLoadEventDetail(var width: Int, var height: Int)
