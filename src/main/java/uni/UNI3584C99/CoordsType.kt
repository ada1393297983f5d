/*
 * Pairs a rectangle (x, y, width, height) with the DateType of the calendar day it belongs to.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class CoordsType : UTSObject {
    @JsonNotNull
    open var x: Number;
    @JsonNotNull
    open var y: Number;
    @JsonNotNull
    open var width: Number;
    @JsonNotNull
    open var height: Number;
    @JsonNotNull
    open var data: DateType;
    constructor(x: Number, y: Number, width: Number, height: Number, data: DateType) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
