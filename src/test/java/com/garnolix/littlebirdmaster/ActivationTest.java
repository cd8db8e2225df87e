package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.bigbangbutton.editcodeview.EditCodeView;
import com.garnolix.littlebirdmaster.ui.activity.ActivationActivity;
import com.garnolix.littlebirdmaster.ui.activity.PlanDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ActivationTest extends AppTest {

    @Test
    public void aKnownCodeOpensItsPlanToConfirm() {
        ActivationActivity activation = launch(ActivationActivity.class);
        EditCodeView code = activation.findViewById(R.id.input_activation_code);
        View finish = activation.findViewById(R.id.button_finish);

        code.setText("123");
        click(finish);
        assertEquals(string(R.string.label_activation_code_input), ShadowToast.getTextOfLatestToast());

        code.setText("999999");
        click(finish);
        assertEquals(string(R.string.error_message_invalid_activation_code), dialogMessage());

        code.setText("654321");
        click(finish);
        PlanDetailsActivity details = follow(PlanDetailsActivity.class);
        assertEquals("Two parents and up to three children.", ((TextView) details.findViewById(R.id.text_plan_description)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.button_finish).getVisibility());
    }
}
