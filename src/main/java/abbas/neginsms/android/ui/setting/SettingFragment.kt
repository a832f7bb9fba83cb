/*
 * Builds the settings screen. onCreateView inflates the layout and binds its four child views by
 * hand. onViewCreated wires the two buttons, attaches the adapter to the list and observes three
 * LiveData values of the view model, then fills settingItems with four items if it holds none. The
 * binding exists only between onCreateView and onDestroyView, while the view model and its items
 * outlive each view.
 */
package abbas.neginsms.android.ui.setting

import abbas.neginsms.android.R
import abbas.neginsms.android.databinding.FragmentSettingBinding
import abbas.neginsms.android.models.SettingItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import base.BaseFragment
import base.SettingClickListener
import base.SettingObserverCallback
import app.sms.callbacks.SettingItemAction
import common.Preferences
import app.core.SettingsAdapter
import settings.SettingType
import ui.FunctionObserver

class SettingFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated dereferences it with !!,
     * so it relies on onCreateView having just set it.
     */
    var binding: FragmentSettingBinding? = null
    /**
     * viewModels() creates the view model lazily on first access and scopes it to this fragment,
     * so settingItems keeps its value when the view is destroyed and created again.
     */
    val viewModel: SettingViewModel by viewModels()
    /**
     * Created once with the fragment and handed to each new RecyclerView in onViewCreated.
     */
    val adapter = SettingsAdapter(SettingItemAction(this, 1))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_setting, container, false)
        // Holds the id of the view being looked up, for the error message below.
        var missingId = R.id.bottotmLayout
        // Views are looked up one after another, and the first absent one stops the chain; if only
        // the reset button is missing, missingId is R.id.resetApp when the exception is thrown.
        val bottomLayout = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.bottotmLayout)
        if (bottomLayout != null) {
            missingId = R.id.clearDatabase
            val clearDatabase = ViewBindings.findChildViewById<MaterialButton>(view, R.id.clearDatabase)
            if (clearDatabase != null) {
                missingId = R.id.recyclerview
                val recyclerview = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerview)
                if (recyclerview != null) {
                    missingId = R.id.resetApp
                    val resetApp = ViewBindings.findChildViewById<MaterialButton>(view, R.id.resetApp)
                    if (resetApp != null) {
                        // The root view is cast to ConstraintLayout, so the layout's root must be
                        // one or this line throws.
                        val binding = FragmentSettingBinding(view as ConstraintLayout, bottomLayout, clearDatabase, recyclerview, resetApp, 1)
                        this.binding = binding
                        return binding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Reached only when one of the four lookups returns null; the message carries the resource
        // name of that view's id.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each button's listener gets this fragment and its own number: 0 for the clear database
        // button and 1 for the reset app button.
        binding!!.clearDatabase.setOnClickListener(SettingClickListener(this, 0))

        binding!!.resetApp.setOnClickListener(SettingClickListener(this, 1))

        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's items
        // change.
        binding!!.recyclerview.setHasFixedSize(true)
        binding!!.recyclerview.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerview.adapter = adapter

        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and never run against a null binding; each callback gets its own number from 2 to 4.
        viewModel.settingItems.observe(viewLifecycleOwner, FunctionObserver(2, SettingObserverCallback(this, 2)))
        viewModel.primaryState.observe(viewLifecycleOwner, FunctionObserver(2, SettingObserverCallback(this, 3)))
        viewModel.secondaryState.observe(viewLifecycleOwner, FunctionObserver(2, SettingObserverCallback(this, 4)))

        // The list is built only once; the delivery item shows the stored preference.
        val context = requireContext()
        val settingItems = viewModel.settingItems
        val items = settingItems.value
        // A fresh view model starts with a null value, so the first view builds the list; a later
        // view finds it filled and skips this block.
        if (items == null || items.isEmpty()) {
            val list = ArrayList<SettingItem>()
            val receiveDelay = SettingType.RECEIVE_SMS_DELAY
            val receiveDelayTitle = context.getString(R.string.scheduling_sms_reception)
            val receiveDelayDesc = context.getString(R.string.scheduling_sms_reception_desc)
            list.add(SettingItem(receiveDelay, receiveDelayTitle, receiveDelayDesc, true))
            val sendDelay = SettingType.SEND_SMS_DELAY
            val sendDelayTitle = context.getString(R.string.scheduling_sms_sending)
            val sendDelayDesc = context.getString(R.string.scheduling_sms_sending_desc)
            list.add(SettingItem(sendDelay, sendDelayTitle, sendDelayDesc, true))
            val receiveCount = SettingType.RECEIVE_SMS_COUNT
            val receiveCountTitle = context.getString(R.string.number_of_received_message)
            val receiveCountDesc = context.getString(R.string.number_of_received_message_desc)
            list.add(SettingItem(receiveCount, receiveCountTitle, receiveCountDesc, true))
            val delivery = SettingType.DELIVERY
            val deliveryTitle = context.getString(R.string.delevery_report_messages)
            val deliveryDesc = context.getString(R.string.delevery_report_messages_desc)
            // The delivery flag is read only while the list is being built, whereas the other
            // three items are always created with true.
            val deliveryEnabled = Preferences.getBoolean(context, delivery.key)
            list.add(SettingItem(delivery, deliveryTitle, deliveryDesc, deliveryEnabled))
            // postValue hands the list to the main thread later, so the observer registered above
            // receives it after onViewCreated returns.
            settingItems.postValue(list)
        }
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment, which can outlive its view, holds no reference to
        // the destroyed views.
        binding = null
        super.onDestroyView()
    }

    companion object {

        const val DEFAULT_POSITION = 0
    }
}
