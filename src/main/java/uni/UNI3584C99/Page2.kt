/*
 * Wraps one route string that is set at construction and can change afterwards.
 */
package uni.UNI3584C99

open class Page2(route: String) {
    public open var route: String = route
}
