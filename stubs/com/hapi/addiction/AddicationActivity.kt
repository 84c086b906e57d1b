// Stand-in for the maker's anti-addiction library's real-name verification screen (its service
// can't be had): an empty screen; the extra "source" says who opened it.
package com.hapi.addiction

import androidx.appcompat.app.AppCompatActivity

class AddicationActivity : AppCompatActivity()
