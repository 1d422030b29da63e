/*
 * Single shared instance of BaseComponent that adds no behaviour of its own.
 */
package com.dravodex.sdk.impl

object DefaultComponent : BaseComponent()
