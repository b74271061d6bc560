/*
 * Tests the WebView helpers under Robolectric. webclient shows a ProgressDialog while a page
 * loads, closes it, and for openload pages loads a javascript: URL that calls the page bridge.
 * webviewclient passes page start and finish events to a listener. webchrome turns JavaScript
 * confirm and alert calls into AlertDialogs and records the answers in the JsResult.
 * Window.hideKeyboard closes the soft keyboard.
 */
package com.selritor.sofatv.GetLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {

    /**
     * JUnit builds a new test instance for every test, so each test gets a fresh resumed Activity
     * and WebView that dialogs can attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final WebView webView = new WebView(activity);

    @Test
    public void webclientShowsProgressWhileAPageLoadsAndAsksAnOpenloadPageForItsHtml() {
        ProgressDialog progress = new ProgressDialog(activity);
        webclient client = new webclient(progress);

        client.onPageStarted(webView, "https://openload.co/embed/x", null);
        assertTrue(progress.isShowing());
        client.onPageFinished(webView, "https://openload.co/embed/x");

        assertFalse(progress.isShowing());
        // The shadow records the last loadUrl. The call to window.android.findUrlFromOpenload
        // hands the page HTML to the bridge tested in PageBridgeTest.
        String script = shadowOf(webView).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:window.android.findUrlFromOpenload("));
    }

    @Test
    public void webclientDismissesProgressByItselfAndLeavesOtherPagesAlone() {
        ProgressDialog progress = new ProgressDialog(activity);
        webclient client = new webclient(progress);

        client.onPageStarted(webView, "https://example.org/", null);
        // Advancing the main looper three seconds runs work the client posted when the page
        // started. That work has already closed the dialog, even though the page never finished.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(progress.isShowing());

        client.onPageFinished(webView, "https://example.org/");
        // A non-openload page gets no script, so nothing was ever loaded into the WebView.
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void webviewclientPassesPageStartAndFinishToItsListener() {
        final List<String> events = new ArrayList<>();
        webviewclient client = new webviewclient(new webviewclient.PageEventListener() {
            @Override
            public void onStarted(WebView view, String url, Bitmap favicon) {
                events.add("started " + url);
            }

            @Override
            public void onFinished(WebView view, String url) {
                events.add("finished " + url);
            }
        });

        client.onPageStarted(webView, "https://a.example/", null);
        client.onPageFinished(webView, "https://a.example/");

        // Events keep call order, one entry per callback, each with its url.
        assertEquals(List.of("started https://a.example/", "finished https://a.example/"), events);
    }

    /**
     * Builds a real JsResult whose receiver is a dynamic proxy. Whenever JsResult notifies it, the
     * proxy records that result's getResult() into answers.
     */
    private static JsResult jsResult(final List<Boolean> answers) {
        // The receiver type is nested in JsResult and can't be named from test code, so it is
        // loaded by name and the constructor is called reflectively.
        Class<?> receiverType = ReflectionHelpers.loadClass(JsResult.class.getClassLoader(), "android.webkit.JsResult$ResultReceiver");
        Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[]{receiverType},
                (proxy, method, args) -> {
                    answers.add(ReflectionHelpers.callInstanceMethod(args[0], "getResult"));
                    return null;
                });
        return ReflectionHelpers.callConstructor(JsResult.class, ReflectionHelpers.ClassParameter.from(receiverType, receiver));
    }

    @Test
    public void webchromeAnswersAlertsAndConfirmsWithDialogs() {
        webchrome chrome = new webchrome();
        List<Boolean> answers = new ArrayList<>();

        JsResult refused = jsResult(answers);
        chrome.onJsConfirm(webView, "u", "Sure?", refused);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's buttons are labelled SI and NO; the alert below uses YES.
        assertEquals("SI", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("NO", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets click handlers posted to the main looper run before the result is checked.
        ShadowLooper.idleMainLooper();
        // The refused confirm is checked through the shadow's cancelled flag rather than through
        // answers.
        assertTrue(shadowOf(refused).wasCancelled());

        chrome.onJsConfirm(webView, "u", "Again?", jsResult(answers));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        chrome.onJsAlert(webView, "u", "Hello", jsResult(answers));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hello", shadowOf(alert).getMessage().toString());
        assertEquals("YES", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Two trues: the accepted second confirm and the acknowledged alert, in that order.
        assertEquals(List.of(true, true), answers);
    }

    @Test
    public void hideKeyboardHidesTheSoftKeyboard() {
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the final assertion proves hideKeyboard changed the
        // state.
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        Window.hideKeyboard(activity);

        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
