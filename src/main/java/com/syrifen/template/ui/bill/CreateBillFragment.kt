/*
 * Lets the user create a bill, or view and delete an existing one, with an amount, a date, a
 * remark and a category chosen from a grid. initArguments reads billType and an optional Bill from
 * the arguments. It must run before initView, because the lazy adapter and category list both read
 * billType on first access. When a Bill is present, initView locks every input and fills it from
 * that bill; otherwise the form stays editable and saveBill inserts a new record. A BILL_DELETE
 * event on LiveDataBus asks for confirmation and then deletes the current bill.
 */
package com.syrifen.template.ui.bill

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrifen.template.R
import com.syrifen.template.adapter.UseTypeAdapter
import com.syrifen.template.dialog.ConfirmDialog
import com.syrifen.template.dialog.MatchDateDialog
import com.lxj.xpopup.XPopup
import com.luck.picture.lib.tools.ToastUtils
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseFragment
import com.template.common.data.db.Bill
import com.template.common.ext.load
import com.template.common.ext.then
import com.template.common.manager.DBDataManager
import com.template.common.utils.LiveDataBus
import com.template.common.utils.LiveDataBusKeys
import com.template.user.manager.UserManager

class CreateBillFragment : BaseFragment() {

    /**
     * Created on first access with the billType current at that moment, so initArguments has to
     * set billType first or the adapter sees the default 0.
     */
    private val useTypeAdapter by lazy {
        UseTypeAdapter(requireContext(), billType)
    }

    /**
     * For billType 0 this builds types 0 through 14, which is 15 items and three rows in the
     * five-column grid; any other value gives types 0 through 4. The type 0 item starts selected,
     * matching useType's default of 0.
     */
    private val useTypeList by lazy {
        ArrayList<UseType>().apply {
            if (billType == 0) {
                for (index in 0..14) {
                    add(UseType(index, index == 0))
                }
            } else {
                for (index in 0..4) {
                    add(UseType(index, index == 0))
                }
            }
        }
    }

    private var billType = 0

    /**
     * Category written into a new bill; it changes only through grid item clicks.
     */
    private var useType = 0

    /**
     * When non-null, the screen is in read-only viewing mode, and this is the bill the delete flow
     * removes.
     */
    private var bill: Bill? = null

    companion object {
        /**
         * Only billType is put into the arguments and the "bill" key is left absent, so an
         * instance made here opens in create mode.
         */
        fun getInstance(billType: Int) = CreateBillFragment().apply {
            arguments = Bundle().also {
                it.putInt("billType", billType)
            }
        }
    }

    override fun initArguments() {
        super.initArguments()
        // arguments!! throws if the fragment has no arguments; getSerializable gives null when
        // "bill" is missing.
        billType = arguments!!.getInt("billType")
        bill = arguments!!.getSerializable("bill") as Bill?
    }

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.rvUseType).let {
            it.layoutManager = GridLayoutManager(requireContext(), 5)
        }
        requireView().findViewById<RecyclerView>(R.id.rvUseType).let {
            it.adapter = useTypeAdapter
        }
        useTypeAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Takes the type from the clicked item rather than the position, although in the
                // lists built above the two are equal.
                useType = useTypeAdapter.datas[position].type
                useTypeAdapter.notifySelected(position)
            }
        })
        useTypeAdapter.updateData(useTypeList)
        bill?.run {
            requireView().findViewById<EditText>(R.id.etNumber).let {
                it.isEnabled = false
            }
            requireView().findViewById<TextView>(R.id.etDate).let {
                it.isEnabled = false
            }
            requireView().findViewById<EditText>(R.id.etRemark).let {
                it.isEnabled = false
            }
            useTypeAdapter.setItemEnable(false)
            // Passes the bill's category as an adapter position, which works because the UseType
            // at index i has type i.
            useTypeAdapter.notifySelected(this.useType)
            requireView().findViewById<EditText>(R.id.etNumber).let {
                it.setText(this.number.toString())
            }
            requireView().findViewById<TextView>(R.id.etDate).let {
                it.text = this.billDate
            }
            requireView().findViewById<EditText>(R.id.etRemark).let {
                it.setText(if (this.remark.isEmpty()) " " else this.remark)
            }
        }
    }

    override fun setListener() {
        super.setListener()
        requireView().findViewById<TextView>(R.id.etDate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dateDialog = MatchDateDialog(requireContext())
                // Writes the chosen value straight into the date field, and saveBill later reads
                // it back as text.
                dateDialog.onItemSelected = {
                    requireView().findViewById<TextView>(R.id.etDate).text = it
                }
                XPopup.Builder(requireContext()).dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .asCustom(dateDialog).show()
            }
        })
    }

    override fun initLiveDataBus() {
        super.initLiveDataBus()
        // Each BILL_DELETE event opens a new confirmation dialog, and the deletion runs only after
        // the user confirms.
        LiveDataBus.get().with(LiveDataBusKeys.BILL_DELETE, Boolean::class.java).observe(this, Observer {
            ConfirmDialog(requireContext(), "确认删除该账单？").let { dialog ->
                dialog.onConfirmClick = {
                    load {
                        // bill!! throws when no bill came in the arguments, so this path assumes
                        // viewing mode.
                        DBDataManager.deleteBill(bill!!)
                    }.then {
                        ToastUtils.s(requireContext(), "账单删除成功!")
                        // Posts the deleted bill's id under BILL_DELETE_SUCCESS for observers of
                        // that key, then closes the host activity.
                        LiveDataBus.get().with(LiveDataBusKeys.BILL_DELETE_SUCCESS, Long::class.java)
                            .postValue(bill!!.id)
                        requireActivity().finish()
                    }
                }
                XPopup.Builder(requireContext()).dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .asCustom(dialog).show()
            }
        })
    }

    /**
     * Reads the three fields and checks, in order, that amount and date are non-empty and that the
     * amount is non-zero. It then builds a Bill and inserts it.
     */
    fun saveBill() {
        val etNumber = requireView().findViewById<EditText>(R.id.etNumber).text.toString()
        val etDate = requireView().findViewById<TextView>(R.id.etDate).text.toString()
        val etRemark = requireView().findViewById<EditText>(R.id.etRemark).text.toString()
        if (etNumber.isNotEmpty() && etDate.isNotEmpty()) {
            // Rejects any text that parses to zero, such as "0" or "0.00", or does not parse, such as ".".
            if ((etNumber.toDoubleOrNull() ?: 0.0) == 0.0) {
                ToastUtils.s(requireContext(), "金额必须大于0！")
                return
            }
            val bill = Bill(
                    null,
                    UserManager.mUser!!.id,
                    billType,
                    useType,
                    etNumber.toDouble(),
                    etRemark,
                    etDate,
                    System.currentTimeMillis()
            )
            load {
                DBDataManager.insertBill(bill)
            }.then {
                // A true result notifies BILL_CREATE_SUCCESS observers and closes the activity; a
                // false result only shows a toast, leaving the form filled for another try.
                if (it) {
                    ToastUtils.s(requireContext(), "创建账单成功!")
                    LiveDataBus.get().with(LiveDataBusKeys.BILL_CREATE_SUCCESS, Boolean::class.java).postValue(true)
                    requireActivity().finish()
                } else {
                    ToastUtils.s(requireContext(), "创建账单失败!")
                }
            }
        } else {
            ToastUtils.s(requireContext(), "金额和日期必填！")
        }
    }

    /**
     * One grid cell: type is the category value stored in a bill, and isSelected marks the
     * highlighted cell.
     */
    data class UseType(var type:Int, var isSelected:Boolean)

    override fun getLayoutId() = R.layout.fragment_create_bill

}
