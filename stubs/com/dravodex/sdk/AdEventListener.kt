// Stand-in for the dravodex ad SDK's AdEventListener (used only as a type).
package com.dravodex.sdk

interface AdEventListener
