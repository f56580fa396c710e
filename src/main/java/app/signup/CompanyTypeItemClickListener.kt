package app.signup

import com.alderia.app.ui.signup.CompanyRegisterActivity

class CompanyTypeItemClickListener(private val activity: CompanyRegisterActivity) : android.widget.AdapterView.OnItemClickListener {

    override fun onItemClick(parent: android.widget.AdapterView<*>?, view: android.view.View?, pos: Int, id: Long) {
        // pos indexes leadTypes directly, so the adapter must list the same items in the same
        // order.
        val leadTypeVal = CompanyRegisterActivity.leadTypes[pos]
        activity.binding.vehicleTypesContainer.visibility = if (leadTypeVal == "Automobile Lead") android.view.View.VISIBLE else android.view.View.GONE
        // Unticking on any other type keeps hidden vehicle choices out of the submission.
        if (leadTypeVal != "Automobile Lead") {
            activity.checkBoxes.forEach { checkbox ->
                checkbox.isChecked = false
            }
        }
    }
}
