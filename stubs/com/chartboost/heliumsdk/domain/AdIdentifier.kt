// Stand-in for the Helium SDK's AdIdentifier (used only as a type).
package com.chartboost.heliumsdk.domain

class AdIdentifier
