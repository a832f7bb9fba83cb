package app.core

import androidx.appcompat.app.AppCompatActivity

/** The activity base of the app's screens. */
open class BaseHiltActivity : AppCompatActivity()
