/*
 * Empty marker interface; implementing it adds no members or behaviour.
 */
package io.dcloud.uniapp.ui.component

interface IUniObject
