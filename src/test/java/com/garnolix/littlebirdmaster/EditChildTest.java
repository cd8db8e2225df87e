/*
 * End-to-end tests of the child editor. They cover name and phone validation, the profile picture
 * and its face check, creating a child with an uploaded picture, and the plan's child limit. They
 * also cover resending an invitation, renaming, a phone already in use and deletion. Pictures are
 * PNGs generated in the cache directory. They are fed in by answering the chooser intent that the
 * editor starts for a result. The backend's state JSON is read after each step to check children,
 * uploads and invitations.
 */
package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.garnolix.littlebirdmaster.ui.activity.AccountSetupActivity;
import com.garnolix.littlebirdmaster.ui.activity.EditChildActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditChildTest extends AppTest {

    /**
     * A picture on a white background with the given number of separate dark circles (faces to the
     * stand-in detector).
     */
    static Uri picture(int faces) throws Exception {
        // The image is 200 by 200 pixels. Circles of radius 40 centred at x = 50 and x = 150 span
        // 10 to 90 and 110 to 190, so one or two faces fit inside with a 20-pixel gap. A third
        // circle would start at x = 210, outside the image.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < faces; i++) {
            canvas.drawCircle(50 + 100 * i, 100, 40, paint);
        }
        // There is one file per face count, so a later call with the same count overwrites the
        // earlier picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face" + faces + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Taps the profile picture and answers the picker the screen starts with the given picture.
     */
    static void choosePicture(Activity screen, Uri picture) throws Exception {
        // FileProvider keeps the cache dir of the first application in a static field
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The permission is granted up front, so the tap leads straight to the chooser checked
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(screen.findViewById(R.id.image_profile_picture));
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // The picture comes back as the result's data URI, the way a picker returns a chosen file.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /**
     * Searches the backend's children by id. It returns null when there is no match, which the
     * tests use to prove that no child was created or that one was deleted.
     */
    private static JsonObject child(int id) {
        for (JsonElement child : backend.state().getAsJsonArray("children")) {
            if (child.getAsJsonObject().get("id").getAsInt() == id) {
                return child.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void createsAChildWithOneFaceThenIsHeldAtThePlanMaximum() throws Exception {
        // Plan 2 allows 3 children and the family has 2, so exactly one more fits.
        signedIn(1, "5550001111", "123456", 1, 2, 2, 3);
        AccountSetupActivity setup = launch(AccountSetupActivity.class);
        await(() -> ((ViewGroup) setup.findViewById(R.id.accounts_container)).getChildCount() == 4);
        click(setup.findViewById(R.id.text_add_child));
        EditChildActivity edit = launch(EditChildActivity.class, shadowOf(setup).getNextStartedActivityForResult().intent);
        // The new child is numbered after the two existing ones.
        assertEquals("Child 3", ((TextView) edit.findViewById(R.id.text_toolbar_title)).getText().toString());
        EditText name = edit.findViewById(R.id.input_name);
        EditText phone = edit.findViewById(R.id.input_phone_number);

        // Field errors
        phone.setText("55512");
        click(edit.findViewById(R.id.button_finish));
        assertEquals(string(R.string.error_message_name_child_empty), name.getError().toString());
        assertEquals(string(R.string.error_message_phone_child_not_valid), phone.getError().toString());

        // No picture yet, then pictures without exactly one face
        name.setText("Lucas Torres");
        phone.setText("5550005555");
        click(edit.findViewById(R.id.button_finish));
        // With valid fields, the missing picture is the next thing refused.
        assertEquals(string(R.string.face_recognition_training_required), ShadowToast.getTextOfLatestToast());
        for (int faces : new int[]{0, 2}) {
            // The reset makes the await below wait for the toast from this picture, not one left
            // over from the step before.
            ShadowToast.reset();
            choosePicture(edit, picture(faces));
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(string(R.string.non_valid_face_recognition_training), ShadowToast.getTextOfLatestToast());
        }

        choosePicture(edit, picture(1));
        // The test waits for the picture to finish processing before tapping finish.
        await(() -> edit.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        click(edit.findViewById(R.id.button_finish));
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // 12 is the next id after the seeded children 10 and 11.
        JsonObject created = child(12);
        assertEquals("Lucas Torres", created.get("full_name").getAsString());
        assertEquals("5550005555", created.get("phone_number").getAsString());
        assertEquals(1, created.get("parent_id").getAsInt());
        JsonObject upload = backend.state().getAsJsonArray("uploads").get(0).getAsJsonObject();
        assertEquals("image/png", upload.get("content_type").getAsString());
        // The child's picture URL is the URL of the first upload, which has a PNG content type.
        assertEquals(upload.get("url"), created.get("profile_picture_url"));

        // The family now has 3 of 3 children
        EditChildActivity another = launch(EditChildActivity.class, new Intent().putExtra("intent_extra_key_index", 3));
        ((EditText) another.findViewById(R.id.input_name)).setText("Alba Torres");
        ((EditText) another.findViewById(R.id.input_phone_number)).setText("5550006666");
        choosePicture(another, picture(1));
        await(() -> another.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        click(another.findViewById(R.id.button_finish));
        // The backend refuses a child beyond the plan's maximum, and the editor reports the
        // account as on hold. No child 13 is created.
        assertEquals(string(R.string.message_account_on_hold_check_your_status), dialogMessage());
        assertNull(child(13));
    }

    @Test
    public void updatesResendsTheInvitationAndDeletesAChild() {
        signedIn(1, "5550001111", "123456", 1, 2, 2, 3);
        AccountSetupActivity setup = launch(AccountSetupActivity.class);
        ViewGroup list = setup.findViewById(R.id.accounts_container);
        await(() -> list.getChildCount() == 4);
        // Row 2 is the first child, after the two parents.
        click(list.getChildAt(2));
        Intent sofia = shadowOf(setup).getNextStartedActivityForResult().intent;
        // A copy keeps the original intent untouched, so the editor can be launched from it again
        // later.
        EditChildActivity edit = launch(EditChildActivity.class, new Intent(sofia));
        assertEquals("Sofia Torres", ((TextView) edit.findViewById(R.id.input_name)).getText().toString());

        click(edit.findViewById(R.id.button_resend_invitation));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(string(R.string.message_invitation_sent), ShadowToast.getTextOfLatestToast());
        // The backend has recorded one invitation, for child 10.
        assertEquals(10, backend.state().getAsJsonArray("invitations").get(0).getAsJsonObject().get("id").getAsInt());

        ((EditText) edit.findViewById(R.id.input_name)).setText("Sofia Ortega");
        click(edit.findViewById(R.id.button_finish));
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The new name is saved under the same id, so this was an update and not a new child.
        assertEquals("Sofia Ortega", child(10).get("full_name").getAsString());

        // A phone taken by another account
        EditChildActivity again = launch(EditChildActivity.class, new Intent(sofia));
        ((EditText) again.findViewById(R.id.input_phone_number)).setText("5550004444");
        click(again.findViewById(R.id.button_finish));
        assertEquals(string(R.string.message_id_already_registered), dialogMessage());
        // The dismiss is needed because dialogMessage waits for a showing dialog. Otherwise the
        // next check would read this same message.
        ShadowDialog.getLatestDialog().dismiss();

        // The reset makes the toast checked after the deletion the deletion's own.
        ShadowToast.reset();
        click(again.findViewById(R.id.button_delete_child));
        assertEquals(string(R.string.message_confirm_child_deletion), dialogMessage());
        // The deletion is confirmed with the alert's positive button. click also runs the main
        // looper, so the deletion request starts.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(again::isFinishing);
        assertEquals(string(R.string.message_child_deletcion_successful), ShadowToast.getTextOfLatestToast());
        assertNull(child(10));
        // The sibling, child 11, is not affected.
        assertNotNull(child(11));
    }
}
