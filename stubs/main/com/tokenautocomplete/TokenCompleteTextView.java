// A small working replacement for the token autocomplete view library, which no registry serves:
// an auto-complete field whose picked entries stand in the text as token views (drawn spans), with
// a listener for tokens added, removed, selected and clicked. Written from the app's callers.
package com.tokenautocomplete;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class TokenCompleteTextView<T> extends MultiAutoCompleteTextView {

    /** What a tap on a token does: nothing, remove it, or select it (a second tap removes it). */
    public enum TokenClickStyle { None, Delete, Select, SelectDeselect }

    public interface TokenListener<T> {
        void onTokenAdded(T token);

        void onTokenRemoved(T token);

        void onTokenSelectionChanged(T token);

        void onTokenClick(T token, View tokenView);
    }

    /** The span a token stands in: the token view drawn once, and the object it shows. */
    private class TokenSpan extends ImageSpan {
        final T token;
        final View view;

        TokenSpan(Context context, T token, View view, Bitmap bitmap) {
            super(context, bitmap);
            this.token = token;
            this.view = view;
        }
    }

    private TokenClickStyle tokenClickStyle = TokenClickStyle.None;
    private TokenListener<T> listener;
    private Object selectedObject;
    private TokenSpan selectedSpan;

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
    }

    /** The object for text typed without picking a suggestion. */
    protected abstract T tokenFromText(String completionText);

    /** The view that shows a token. */
    protected abstract View createTokenView(T object);

    /** True for a token that is dropped instead of added. */
    public boolean shouldIgnoreToken(T token) {
        return false;
    }

    public void setTokenClickStyle(TokenClickStyle style) {
        tokenClickStyle = style;
    }

    public void setTokenListener(TokenListener<T> listener) {
        this.listener = listener;
    }

    /** The tokens in the order they stand in the field. */
    public List<T> getObjects() {
        List<T> objects = new ArrayList<>();
        for (TokenSpan span : spans()) objects.add(span.token);
        return objects;
    }

    /** The text typed after the last token. */
    protected String currentCompletionText() {
        Editable text = getText();
        int end = getSelectionEnd() < 0 ? text.length() : getSelectionEnd();
        int start = 0;
        for (TokenSpan span : spans()) start = Math.max(start, text.getSpanEnd(span));
        return start < end ? text.subSequence(start, end).toString().trim() : "";
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        selectedObject = selectedItem;
        return super.convertSelectionToString(selectedItem);
    }

    /** A picked suggestion (or the typed text) becomes a token in place of the typed text. */
    @SuppressWarnings("unchecked")
    @Override
    protected void replaceText(CharSequence text) {
        T token = selectedObject != null ? (T) selectedObject : tokenFromText(text.toString());
        selectedObject = null;
        clearCompletionText();
        addObject(token);
    }

    public void addObject(T token) {
        if (token == null || shouldIgnoreToken(token)) return;
        View view = createTokenView(token);
        // Before the field is laid out it has no width: the token then takes the width it needs
        int widthSpec = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getMeasuredWidth(), 1),
                Math.max(view.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        SpannableStringBuilder tokenText = new SpannableStringBuilder(",, ");
        tokenText.setSpan(new TokenSpan(getContext(), token, view, bitmap), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = getText();
        int at = 0;
        for (TokenSpan span : spans()) at = Math.max(at, text.getSpanEnd(span) + 1);
        text.insert(Math.min(at, text.length()), tokenText);
        if (listener != null) listener.onTokenAdded(token);
    }

    public void removeObject(T token) {
        Editable text = getText();
        for (TokenSpan span : spans()) {
            if (span.token == token || span.token.equals(token)) {
                int start = text.getSpanStart(span);
                int end = Math.min(text.getSpanEnd(span) + 1, text.length());
                text.removeSpan(span);
                text.delete(start, end);
                if (span == selectedSpan) selectedSpan = null;
                if (listener != null) listener.onTokenRemoved(span.token);
                return;
            }
        }
    }

    /** Unselects the selected token, if any. */
    public void clearSelections() {
        if (selectedSpan == null) return;
        T token = selectedSpan.token;
        selectedSpan = null;
        if (listener != null) listener.onTokenSelectionChanged(token);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getLayout() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            for (TokenSpan span : spans()) {
                if (offset >= getText().getSpanStart(span) && offset <= getText().getSpanEnd(span)) {
                    onTokenTapped(span);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void onTokenTapped(TokenSpan span) {
        if (listener != null) listener.onTokenClick(span.token, span.view);
        switch (tokenClickStyle) {
            case Delete:
                removeObject(span.token);
                break;
            case Select:
            case SelectDeselect:
                if (selectedSpan == span) {
                    if (tokenClickStyle == TokenClickStyle.SelectDeselect) clearSelections();
                    else removeObject(span.token);
                } else {
                    selectedSpan = span;
                    if (listener != null) listener.onTokenSelectionChanged(span.token);
                }
                break;
            default:
                break;
        }
    }

    private void clearCompletionText() {
        Editable text = getText();
        int end = getSelectionEnd() < 0 ? text.length() : getSelectionEnd();
        int start = 0;
        for (TokenSpan span : spans()) start = Math.max(start, text.getSpanEnd(span) + 1);
        if (start < end) text.delete(Math.min(start, text.length()), end);
    }

    @SuppressWarnings("unchecked")
    private List<TokenSpan> spans() {
        Editable text = getText();
        Object[] found = text.getSpans(0, text.length(), TokenSpan.class);
        List<TokenSpan> list = new ArrayList<>();
        for (Object o : found) list.add((TokenSpan) o);
        list.sort((a, b) -> Integer.compare(text.getSpanStart(a), text.getSpanStart(b)));
        return list;
    }
}
