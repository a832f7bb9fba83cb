package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The view holder of a dialog's button row. */
open class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
