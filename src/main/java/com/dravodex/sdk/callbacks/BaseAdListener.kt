/*
 * Marker contract that extends BaseListener and adds no members of its own.
 */
package com.dravodex.sdk.callbacks

interface BaseAdListener : BaseListener
