/*
 * Inflates voucher_number_item through BaseView and checks the voucher field as the user types.
 * After each change, afterTextChanged records in isVoucher whether the text is non-empty. An empty
 * value also puts the message "Voucher number is empty!" on the TextInputLayout. Callers read the
 * state through isVoucher, getVoucherNumber and getView.
 */
package isi.technology.buffalotransportation.UI.CustomeView;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import isi.technology.buffalotransportation.R;

public class VoucherNumberView extends BaseView {

    private View view;
    private TextInputLayout til_voucher_number;
    private EditText edt_voucher_number;

    /**
     * Starts false, so the view reports no voucher until the first edit. This initializer runs
     * after BaseView's constructor, which is safe because setUIContent does not touch this field.
     */
    private boolean isVoucher = false;

    public VoucherNumberView(final Context context) {
        super(context, R.layout.voucher_number_item);

        // textChanges emits the field's current text as soon as it is subscribed. The initially
        // empty text therefore fails the test at once, which sets the error at construction time.
        // all then emits false and ends the chain, so later typing goes only through the
        // TextWatcher below.
        RxTextView.textChanges(edt_voucher_number)
                .all(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Exception {
                        return isCheckVoucherNumber(charSequence.toString());
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                });


        edt_voucher_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Resets the error before every edit, and afterTextChanged sets it again only for
                // empty text. For example, typing "A" into the empty field clears the error and
                // makes isVoucher true; deleting it sets the error again and makes isVoucher
                // false.
                til_voucher_number.setError("");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isVoucher = isCheckVoucherNumber(editable.toString());
            }
        });


    }


    @Override
    public void setUIContent(View view) {
        this.view = view;
        til_voucher_number = view.findViewById(R.id.til_voucher_number);
        edt_voucher_number = view.findViewById(R.id.edt_voucher_number);
    }

    /**
     * Only the empty string fails, so a value of just spaces counts as a voucher number.
     */
    private boolean isCheckVoucherNumber(String voucher_number) {
        if (voucher_number.isEmpty()) {
            til_voucher_number.setError("Voucher number is empty!");
            return false;
        }
        return true;
    }

    public boolean isVoucher() {
        return isVoucher;
    }

    public String getVoucherNumber() {
        return edt_voucher_number.getText().toString();
    }

    public View getView() {
        return view;
    }
}
