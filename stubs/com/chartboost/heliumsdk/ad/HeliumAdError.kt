// Stand-in for the Helium SDK's HeliumAdError (used only as a type).
package com.chartboost.heliumsdk.ad

class HeliumAdError
