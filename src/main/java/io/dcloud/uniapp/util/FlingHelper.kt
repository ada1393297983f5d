/*
 * Only holds the Context it is given and has no methods.
 */
package io.dcloud.uniapp.util

import android.content.Context

class FlingHelper(val context: Context)
