/*
 * Binds SettingItem rows into item_setting views, where only the DELIVERY row shows a switch.
 * submit replaces the whole list and redraws every row. A switch change goes to
 * SettingItemAction.onChanged and a click on any other row goes to onClicked. A click on the
 * delivery row toggles its switch, which then reports through the change listener.
 */
package app.core

import abbas.neginsms.android.R
import abbas.neginsms.android.models.SettingItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.sms.callbacks.SettingItemAction
import com.google.android.material.switchmaterial.SwitchMaterial
import settings.SettingType

/** The settings rows: title, description, and the delivery row's switch; [action] handles a row's change. */
class SettingsAdapter(private val action: SettingItemAction) : RecyclerView.Adapter<SettingsAdapter.RowHolder>() {

    private var items: List<SettingItem> = emptyList()

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = ViewCompat.requireViewById(view, R.id.title)
        val description: TextView = ViewCompat.requireViewById(view, R.id.description)
        val enabled: SwitchMaterial = ViewCompat.requireViewById(view, R.id.enabled)
    }

    fun submit(items: Collection<SettingItem>) {
        // toList takes a new list, so later changes to the caller's collection show only after the
        // next submit, although the items themselves are shared.
        this.items = items.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_setting, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        val delivery = item.type == SettingType.DELIVERY
        holder.title.text = item.title
        holder.description.text = item.description
        // The listener is cleared before isChecked is set, so rebinding a recycled holder does not
        // report the bound value as a user change to the previous row's item.
        holder.enabled.setOnCheckedChangeListener(null)
        holder.enabled.visibility = if (delivery) View.VISIBLE else View.GONE
        holder.enabled.isChecked = item.enabled
        holder.enabled.setOnCheckedChangeListener { _, checked -> action.onChanged(item, checked) }
        // The delivery row never reaches onClicked; its whole row acts as its switch.
        holder.itemView.setOnClickListener { if (delivery) holder.enabled.toggle() else action.onClicked(item) }
    }
}
