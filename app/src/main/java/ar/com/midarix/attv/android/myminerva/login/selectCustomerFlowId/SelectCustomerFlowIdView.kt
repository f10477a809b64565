package ar.com.midarix.attv.android.myminerva.login.selectCustomerFlowId

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import ar.com.midarix.attv.android.myminerva.R

/**
 * Asks the user which of the accounts (flow IDs) of a login to enter: one button per ID. A choice
 * takes the overlay that holds this view off the screen and hands the ID on.
 */
class SelectCustomerFlowIdView(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
    }

    fun setParams(listFlowId: List<String>, clickFlowId: (String) -> Unit, container: ViewGroup) {
        removeAllViews()
        addView(TextView(context).apply { text = context.getString(R.string.select_customer_flow_id_title) })
        listFlowId.forEach { flowId ->
            addView(Button(context).apply {
                text = flowId
                setOnClickListener {
                    (container.parent as? ViewGroup)?.removeView(container)
                    clickFlowId(flowId)
                }
            })
        }
    }
}
