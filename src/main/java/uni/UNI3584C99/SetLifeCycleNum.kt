/*
 * Writes the given number into state.lifeCycleNum, replacing whatever value it held.
 */
package uni.UNI3584C99

val setLifeCycleNum = fun(num: Number) {
    state.lifeCycleNum = num
}
