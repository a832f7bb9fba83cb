package abbas.neginsms.android.databinding

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

/** The views of fragment_setting that SettingFragment binds. */
class FragmentSettingBinding(
    val root: ConstraintLayout,
    val bottomLayout: LinearLayoutCompat,
    val clearDatabase: MaterialButton,
    val recyclerview: RecyclerView,
    val resetApp: MaterialButton,
    val kind: Int
)
