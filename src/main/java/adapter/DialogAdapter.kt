package adapter

import androidx.recyclerview.widget.RecyclerView

/** The adapter of a dialog's button rows. */
abstract class DialogAdapter : RecyclerView.Adapter<ButtonViewHolder>()
