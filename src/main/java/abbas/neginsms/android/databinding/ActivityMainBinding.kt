package abbas.neginsms.android.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.appbar.MaterialToolbar

/** The views of activity_main that MainActivity binds. */
class ActivityMainBinding(val root: ConstraintLayout, val navHost: FragmentContainerView, val toolbar: MaterialToolbar)
