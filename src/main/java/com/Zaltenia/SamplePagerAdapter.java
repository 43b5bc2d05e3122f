package com.Zaltenia;

/** Only a field type in HomeActivity and ShoppingSites; nothing uses it. */
class SamplePagerAdapter {
}
