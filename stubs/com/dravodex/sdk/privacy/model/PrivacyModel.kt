// Stand-in for the dravodex ad SDK's PrivacyModel (used only as a type).
package com.dravodex.sdk.privacy.model

interface PrivacyModel
