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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of the signature bottom sheet layout. Each field is set once in the constructor
 * and never reassigned.
 */
public final class SignatureBottomsheetBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final TextView addSignatureHead;

  @o0_2
  public final ImageView attachBtn;

  @o0_2
  public final RelativeLayout bottomSheet;

  @o0_2
  public final ImageView clearBtn;

  @o0_2
  public final TextView compName;

  @o0_2
  public final LinearLayout compText;

  @o0_2
  public final TextView compType;

  @o0_2
  public final CardView contCompPop;

  @o0_2
  public final TextView contName;

  @o0_2
  public final LinearLayout contText;

  @o0_2
  public final TextView contType;

  @o0_2
  public final FrameLayout divider;

  @o0_2
  public final FrameLayout divider2;

  @o0_2
  public final TextView saveSign;

  @o0_2
  public final TextView signHint;

  @o0_2
  public final RelativeLayout signLay;

  @o0_2
  public final TextInputEditText signName;

  @o0_2
  public final TextInputLayout signNameLay;

  @o0_2
  public final FSignaturePad signaturePad;

  @o0_2
  public final RelativeLayout topLay;

  /**
   * The parameter order differs from the field order: the Comp and Cont views come before
   * addSignatureHead. Callers must follow this list, not the field declarations.
   */
  public SignatureBottomsheetBinding(@o0_2 RelativeLayout rootView,
      @o0_2 TextView compName, @o0_2 LinearLayout compText, @o0_2 TextView compType,
      @o0_2 CardView contCompPop, @o0_2 TextView contName,
      @o0_2 LinearLayout contText, @o0_2 TextView contType,
      @o0_2 TextView addSignatureHead, @o0_2 ImageView attachBtn,
      @o0_2 RelativeLayout bottomSheet, @o0_2 ImageView clearBtn, @o0_2 FrameLayout divider,
      @o0_2 FrameLayout divider2, @o0_2 TextView saveSign, @o0_2 TextView signHint,
      @o0_2 RelativeLayout signLay, @o0_2 TextInputEditText signName,
      @o0_2 TextInputLayout signNameLay, @o0_2 FSignaturePad signaturePad,
      @o0_2 RelativeLayout topLay) {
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
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static SignatureBottomsheetBinding inflate(@o0_2 LayoutInflater inflater) {
    // The single-argument form never attaches, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SignatureBottomsheetBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is done by hand
    // below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.signature_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SignatureBottomsheetBinding bind(@o0_2 View rootView) {
    // A missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // Each id is stored before its lookup. When the block is left early, id names the first view
      // that came back null, and later views are never checked.
      id = R.id.CompName;
      TextView compName = b_2.a(rootView, R.id.CompName);
      if (compName == null) {
        break missingId;
      }

      id = R.id.CompText;
      LinearLayout compText = b_2.a(rootView, R.id.CompText);
      if (compText == null) {
        break missingId;
      }

      id = R.id.CompType;
      TextView compType = b_2.a(rootView, R.id.CompType);
      if (compType == null) {
        break missingId;
      }

      id = R.id.ContCompPop;
      CardView contCompPop = b_2.a(rootView, R.id.ContCompPop);
      if (contCompPop == null) {
        break missingId;
      }

      id = R.id.ContName;
      TextView contName = b_2.a(rootView, R.id.ContName);
      if (contName == null) {
        break missingId;
      }

      id = R.id.ContText;
      LinearLayout contText = b_2.a(rootView, R.id.ContText);
      if (contText == null) {
        break missingId;
      }

      id = R.id.ContType;
      TextView contType = b_2.a(rootView, R.id.ContType);
      if (contType == null) {
        break missingId;
      }

      id = R.id.add_signature_head;
      TextView addSignatureHead = b_2.a(rootView, R.id.add_signature_head);
      if (addSignatureHead == null) {
        break missingId;
      }

      id = R.id.attach_btn;
      ImageView attachBtn = b_2.a(rootView, R.id.attach_btn);
      if (attachBtn == null) {
        break missingId;
      }

      // The root itself serves as the bottom sheet, so it needs no lookup or null check. A root
      // that is not a RelativeLayout throws ClassCastException here, before the remaining views
      // are checked.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      id = R.id.clear_btn;
      ImageView clearBtn = b_2.a(rootView, R.id.clear_btn);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = b_2.a(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      FrameLayout divider2 = b_2.a(rootView, R.id.divider2);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.save_sign;
      TextView saveSign = b_2.a(rootView, R.id.save_sign);
      if (saveSign == null) {
        break missingId;
      }

      id = R.id.sign_hint;
      TextView signHint = b_2.a(rootView, R.id.sign_hint);
      if (signHint == null) {
        break missingId;
      }

      id = R.id.sign_lay;
      RelativeLayout signLay = b_2.a(rootView, R.id.sign_lay);
      if (signLay == null) {
        break missingId;
      }

      id = R.id.sign_name;
      TextInputEditText signName = b_2.a(rootView, R.id.sign_name);
      if (signName == null) {
        break missingId;
      }

      id = R.id.sign_name_lay;
      TextInputLayout signNameLay = b_2.a(rootView, R.id.sign_name_lay);
      if (signNameLay == null) {
        break missingId;
      }

      id = R.id.signature_pad;
      FSignaturePad signaturePad = b_2.a(rootView, R.id.signature_pad);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLay = b_2.a(rootView, R.id.top_lay);
      if (topLay == null) {
        break missingId;
      }

      // rootView and bottomSheet are the same object.
      return new SignatureBottomsheetBinding((RelativeLayout) rootView, compName, compText,
          compType, contCompPop, contName, contText, contType, addSignatureHead, attachBtn,
          bottomSheet, clearBtn, divider, divider2, saveSign, signHint, signLay, signName,
          signNameLay, signaturePad, topLay);
    }
    // The label and this local share a name, which Java allows because labels have their own
    // namespace. For R.id.sign_name the message ends with "id/sign_name", prefixed by the package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
