/*
 * Robolectric tests of the account setup screen against the seeded backend. They check that the
 * signed-in family's accounts are listed in order and that the add buttons follow the plan's
 * limits. They also check that an edited parent shows up again in the list, that skipping leads
 * home, that the list loads again after recreation, and that a failed load shows an error. Each
 * test seeds a sign-in through signedIn and launches the screen. It then polls with await, because
 * loading happens off the main thread.
 */
package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnolix.littlebirdmaster.entity.Parent;
import com.garnolix.littlebirdmaster.ui.activity.AccountSetupActivity;
import com.garnolix.littlebirdmaster.ui.activity.EditParentActivity;
import com.garnolix.littlebirdmaster.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AccountSetupTest extends AppTest {

    /**
     * Joins each row's label and name as "label: name; ", so a whole list can be compared as one
     * string. Every row must contain both text views, or the cast or the getText call fails.
     */
    private static String rows(ViewGroup list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            text.append(((TextView) row.findViewById(R.id.text_account_label)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.text_name)).getText()).append("; ");
        }
        return text.toString();
    }

    @Test
    public void listsTheFamilyEditsAnAccountReloadsAndSkipsToHome() {
        // Parent 1 is also the master parent. The family is on plan 2, which allows 2 parents and
        // 3 children.
        signedIn(1, "5550001111", "123456", 1, 2, 2, 3);
        AccountSetupActivity setup = launch(AccountSetupActivity.class);
        ViewGroup list = setup.findViewById(R.id.accounts_container);
        // Four rows: the family's two parents, followed by its two children.
        await(() -> list.getChildCount() == 4);
        assertEquals("Parent 1: Ana Torres; Parent 2: Luis Torres; Child 1: Sofia Torres; Child 2: Mateo Torres; ", rows(list));
        // Ana's family has 2 of 2 parents and 2 of 3 children
        assertEquals(View.INVISIBLE, setup.findViewById(R.id.text_add_adult).getVisibility());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.text_add_child).getVisibility());

        click(list.getChildAt(1));
        // The row click starts the editor for a result. The shadow only records the intent, so the
        // test launches the editor itself.
        Intent edit = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(EditParentActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Luis Torres", ((Parent) edit.getParcelableExtra("intent_extra_key_parent")).getName());
        // A copy is passed because launch calls setClass on the intent it gets. The original stays
        // unchanged for receiveResult below.
        EditParentActivity editParent = launch(EditParentActivity.class, new Intent(edit));
        assertEquals("Parent 2", ((TextView) editParent.findViewById(R.id.text_toolbar_title)).getText().toString());
        ((EditText) editParent.findViewById(R.id.input_name)).setText("Luis Ortega");
        click(editParent.findViewById(R.id.button_finish));
        await(editParent::isFinishing);
        // The editor's result is delivered by hand. This is what makes the setup screen reload its
        // rows.
        shadowOf(setup).receiveResult(edit, shadowOf(editParent).getResultCode(), null);
        // The edited parent keeps its position, and the row count stays at four.
        await(() -> rows(list).contains("Parent 2: Luis Ortega;"));
        assertEquals(4, list.getChildCount());

        click(setup.findViewById(R.id.text_skip));
        Intent home = nextScreen();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The skip choice reaches the home screen as a boolean extra.
        assertTrue(home.getBooleanExtra("intent_extra_key_skip_account_setup", false));
        assertEquals(Activity.RESULT_OK, shadowOf(editParent).getResultCode());
    }

    @Test
    public void aRecreatedListShowsTheFamilyAgainAndAFailedLoadItsError() {
        signedIn(1, "5550001111", "123456", 1, 2, 2, 3);
        ActivityController<AccountSetupActivity> controller = Robolectric.buildActivity(AccountSetupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSetupActivity.class)).setup();
        // The first instance has to finish loading before the recreate call.
        await(() -> ((ViewGroup) controller.get().findViewById(R.id.accounts_container)).getChildCount() == 4);
        // recreate destroys the activity and builds it again. The list is looked up on the new
        // instance, and its rows have to load again.
        ViewGroup list = controller.recreate().get().findViewById(R.id.accounts_container);
        await(() -> list.getChildCount() == 4);

        // A parent the backend does not know: the lists fail to load, and there is nothing to add to
        signedIn(99, "5550001111", "123456", 99, 2, 2, 3);
        AccountSetupActivity setup = launch(AccountSetupActivity.class);
        assertEquals(string(R.string.message_unknown_error), dialogMessage());
        // The progress overlay is hidden again after the error.
        assertEquals(View.GONE, setup.findViewById(R.id.progress_overlay).getVisibility());
        // click asserts that the tap is handled. The assertion below checks that the tap starts no
        // screen.
        click(setup.findViewById(R.id.text_add_adult));
        assertNull(shadowOf(setup).getNextStartedActivityForResult());
    }
}
