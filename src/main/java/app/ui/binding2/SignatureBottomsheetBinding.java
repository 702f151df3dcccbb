/*
 * Holds typed references to an inflated signature bottom sheet. The sheet is a RelativeLayout
 * root, also exposed as bottomSheet, holding twenty views: header and action views, two divider
 * frames, the name input with its layout, an FSignaturePad and a set of capitalised Comp/Cont
 * views with their CardView. inflate creates the tree from the layout resource and passes the root
 * to bind. bind resolves every child by id in a fixed order, casting the root partway through,
 * then builds the holder. Any missing child stops the search and throws a NullPointerException
 * naming that id. All fields are final and set only by the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.ralriLor.saDetailPage.serviceReports.FSignaturePad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignatureBottomsheetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView addSignatureHead;

  @NonNull
  public final ImageView attachBtn;

  /**
   * The same object as rootView; bind casts the root for this field and again when constructing
   * the holder.
   */
  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final ImageView clearBtn;

  @NonNull
  public final TextView compName;

  @NonNull
  public final LinearLayout compText;

  @NonNull
  public final TextView compType;

  @NonNull
  public final CardView contCompPop;

  @NonNull
  public final TextView contName;

  @NonNull
  public final LinearLayout contText;

  @NonNull
  public final TextView contType;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final FrameLayout divider2;

  @NonNull
  public final TextView saveSign;

  @NonNull
  public final TextView signHint;

  @NonNull
  public final RelativeLayout signLay;

  @NonNull
  public final TextInputEditText signName;

  @NonNull
  public final TextInputLayout signNameLay;

  /**
   * Found under R.id.signature_pad and typed as FSignaturePad. A view of another class under that
   * id would fail the implicit cast in bind with ClassCastException.
   */
  @NonNull
  public final FSignaturePad signaturePad;

  @NonNull
  public final RelativeLayout topLay;

  /**
   * Parameter order differs from field order: the seven Comp/Cont views come first, then
   * addSignatureHead onward. bind passes arguments in this parameter order. Many neighbours share
   * a type (TextView, ImageView, FrameLayout, RelativeLayout), so a misordered change would still
   * compile and silently swap views.
   */
  public SignatureBottomsheetBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView compName, @NonNull LinearLayout compText, @NonNull TextView compType,
      @NonNull CardView contCompPop, @NonNull TextView contName,
      @NonNull LinearLayout contText, @NonNull TextView contType,
      @NonNull TextView addSignatureHead, @NonNull ImageView attachBtn,
      @NonNull RelativeLayout bottomSheet, @NonNull ImageView clearBtn, @NonNull FrameLayout divider,
      @NonNull FrameLayout divider2, @NonNull TextView saveSign, @NonNull TextView signHint,
      @NonNull RelativeLayout signLay, @NonNull TextInputEditText signName,
      @NonNull TextInputLayout signNameLay, @NonNull FSignaturePad signaturePad,
      @NonNull RelativeLayout topLay) {
    // Assignments are made by name in field order, so the different parameter order has no effect
    // on which view lands in which field.
    this.rootView = rootView;
    this.addSignatureHead = addSignatureHead;
    this.attachBtn = attachBtn;
    this.bottomSheet = bottomSheet;
    this.clearBtn = clearBtn;
    this.compName = compName;
    this.compText = compText;
    this.compType = compType;
    this.contCompPop = contCompPop;
    this.contName = contName;
    this.contText = contText;
    this.contType = contType;
    this.divider = divider;
    this.divider2 = divider2;
    this.saveSign = saveSign;
    this.signHint = signHint;
    this.signLay = signLay;
    this.signName = signName;
    this.signNameLay = signNameLay;
    this.signaturePad = signaturePad;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the sheet root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the sheet root itself, which bind needs. Attaching is
    // done afterwards via addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.signature_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureBottomsheetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // The capitalised ids CompName through ContType are checked first, then the lowercase ones.
      // Only the first missing id is reported: a layout lacking both CompText and clear_btn yields
      // an error naming CompText alone.
      id = R.id.CompName;
      TextView compName = ViewBindings.findChildViewById(rootView, R.id.CompName);
      if (compName == null) {
        break missingId;
      }

      id = R.id.CompText;
      LinearLayout compText = ViewBindings.findChildViewById(rootView, R.id.CompText);
      if (compText == null) {
        break missingId;
      }

      id = R.id.CompType;
      TextView compType = ViewBindings.findChildViewById(rootView, R.id.CompType);
      if (compType == null) {
        break missingId;
      }

      id = R.id.ContCompPop;
      CardView contCompPop = ViewBindings.findChildViewById(rootView, R.id.ContCompPop);
      if (contCompPop == null) {
        break missingId;
      }

      id = R.id.ContName;
      TextView contName = ViewBindings.findChildViewById(rootView, R.id.ContName);
      if (contName == null) {
        break missingId;
      }

      id = R.id.ContText;
      LinearLayout contText = ViewBindings.findChildViewById(rootView, R.id.ContText);
      if (contText == null) {
        break missingId;
      }

      id = R.id.ContType;
      TextView contType = ViewBindings.findChildViewById(rootView, R.id.ContType);
      if (contType == null) {
        break missingId;
      }

      id = R.id.add_signature_head;
      TextView addSignatureHead = ViewBindings.findChildViewById(rootView, R.id.add_signature_head);
      if (addSignatureHead == null) {
        break missingId;
      }

      id = R.id.attach_btn;
      ImageView attachBtn = ViewBindings.findChildViewById(rootView, R.id.attach_btn);
      if (attachBtn == null) {
        break missingId;
      }

      // The root cast sits after nine successful lookups. A wrong root type throws
      // ClassCastException here only when those nine children exist; otherwise the missing-view
      // error comes first.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      id = R.id.clear_btn;
      ImageView clearBtn = ViewBindings.findChildViewById(rootView, R.id.clear_btn);
      if (clearBtn == null) {
        break missingId;
      }

      // divider and divider2 are separate required ids. Each must be present as a FrameLayout for
      // the binding to succeed.
      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      FrameLayout divider2 = ViewBindings.findChildViewById(rootView, R.id.divider2);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.save_sign;
      TextView saveSign = ViewBindings.findChildViewById(rootView, R.id.save_sign);
      if (saveSign == null) {
        break missingId;
      }

      id = R.id.sign_hint;
      TextView signHint = ViewBindings.findChildViewById(rootView, R.id.sign_hint);
      if (signHint == null) {
        break missingId;
      }

      id = R.id.sign_lay;
      RelativeLayout signLay = ViewBindings.findChildViewById(rootView, R.id.sign_lay);
      if (signLay == null) {
        break missingId;
      }

      id = R.id.sign_name;
      TextInputEditText signName = ViewBindings.findChildViewById(rootView, R.id.sign_name);
      if (signName == null) {
        break missingId;
      }

      id = R.id.sign_name_lay;
      TextInputLayout signNameLay = ViewBindings.findChildViewById(rootView, R.id.sign_name_lay);
      if (signNameLay == null) {
        break missingId;
      }

      id = R.id.signature_pad;
      FSignaturePad signaturePad = ViewBindings.findChildViewById(rootView, R.id.signature_pad);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLay = ViewBindings.findChildViewById(rootView, R.id.top_lay);
      if (topLay == null) {
        break missingId;
      }

      // rootView is cast again for the holder, so bottomSheet and rootView refer to the same view.
      // The arguments follow the constructor's parameter order, not the field order.
      return new SignatureBottomsheetBinding((RelativeLayout) rootView, compName, compText,
          compType, contCompPop, contName, contText, contType, addSignatureHead, attachBtn,
          bottomSheet, clearBtn, divider, divider2, saveSign, signHint, signLay, signName,
          signNameLay, signaturePad, topLay);
    }
    // id still holds the lookup that broke out. Its full resource name forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
