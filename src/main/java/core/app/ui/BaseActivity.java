/*
 * Base activity that owns one full-screen FrameLayout page, a stack of overlay fragments, and
 * static helpers for overlays, alerts and toasts. The static instance points at the activity most
 * recently created or resumed, and every static helper acts on it. Overlays are added over the
 * content view and tracked in dialogs in the order shown; back closes the newest one unless it
 * handles back itself. Every touch down or move bumps a counter in UserData before normal
 * dispatch.
 */
package core.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.core.base.AppContextHolder;
import app.data.command.CommandHandler;
import app.game.api.UserData;
import core.app.social.DeepLinkHandler;
import core.app.web.page.PageInfo;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.alert.ToastInfo;

public class BaseActivity<T> extends Activity {
    public static BaseActivity instance;
    public T userData;
    public FrameLayout page;
    public List<BaseDialogFragment> dialogs = new ArrayList<BaseDialogFragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // showToast reads AppContextHolder.context, so toasts need an activity to have been
        // created first.
        AppContextHolder.context = getApplicationContext();
        page = new FrameLayout(this);
        page.setId(View.generateViewId());
        setContentView(page);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only an activity that implements DeepLinkHandler and was started with a data URI gets
        // the link, once, after onCreate.
        if (this instanceof DeepLinkHandler && getIntent() != null && getIntent().getData() != null) {
            ((DeepLinkHandler) this).handleDeepLink(getIntent().getData(), "intent");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting instance on resume keeps the static helpers aimed at the visible activity when
        // several exist.
        instance = this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        UserData user = UserData.getInstance(this);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            user.downCount++;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            user.moveCount++;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // The base fragment's onBackPressed closes the fragment and returns true, so the extra
        // close runs only for overrides that return false.
        BaseDialogFragment top = getTopDialog();
        if (top == null) {
            super.onBackPressed();
        } else if (!top.onBackPressed()) {
            top.close();
        }
    }

    public void showInterAd(int ecpm) {
    }

    public static void show(BaseDialogFragment dialog) {
        if (instance != null) {
            instance.dialogs.add(dialog);
            // Overlays go on android.R.id.content, not on page, so they sit above whatever
            // replaceFragment put there; commitAllowingStateLoss doesn't throw after state is
            // saved, but such a change can be lost on restore. With no instance the dialog is
            // silently dropped.
            instance.getFragmentManager().beginTransaction().add(android.R.id.content, dialog).commitAllowingStateLoss();
        }
    }

    public void showForResult(BaseDialogFragment dialog, int requestCode) {
        show(dialog);
    }

    public void dismiss(BaseDialogFragment dialog) {
        // Removed from the list even if it was never attached, so getTopDialog never returns a
        // stale entry.
        dialogs.remove(dialog);
        if (dialog.isAdded()) {
            getFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
    }

    public BaseDialogFragment getTopDialog() {
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    public void replaceFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(page.getId(), fragment).commitAllowingStateLoss();
    }

    public void openPage(PageInfo pageInfo) {
        show(pageInfo);
    }

    public void clearPages() {
        // Iterates a copy because close removes entries from dialogs; PageInfo overlays with page
        // set, and all other fragment types, stay open.
        for (BaseDialogFragment d : new ArrayList<BaseDialogFragment>(dialogs)) {
            if (d instanceof PageInfo && !((PageInfo) d).page) {
                d.close();
            }
        }
    }

    public void exit() {
        finish();
    }

    public void showUpdate(DialogInfo info) {
        alert(info);
    }

    public static void alert(final DialogInfo info) {
        if (instance == null || info == null) {
            return;
        }
        new AlertDialog.Builder(instance).setTitle(info.getTitle()).setMessage(info.getMessage())
                .setPositiveButton(info.getButton(), (d, w) -> CommandHandler.dispatch(instance, info.getCmd()))
                .show();
    }

    public static void showDialog(DialogInfo info) {
        alert(info);
    }

    public static void showToast(ToastInfo info) {
        showToast(info.getMessage());
    }

    public static void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(AppContextHolder.context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toast(String text) {
        showToast(text);
    }
}
