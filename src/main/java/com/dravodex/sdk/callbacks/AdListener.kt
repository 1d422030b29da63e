/*
 * Callback contract for ads that report only dismissal, which it inherits from DismissListener.
 */
package com.dravodex.sdk.callbacks

interface AdListener : DismissListener
