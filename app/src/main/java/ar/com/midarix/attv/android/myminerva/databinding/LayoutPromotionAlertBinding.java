/*
 * Gives typed handles to the card, icon and text of a layout_promotion_alert view. inflate builds
 * the tree and passes its root to bind, which casts it to FrameLayout and looks each child up once
 * by id. A binding made either way holds the same views, and the fields do not change afterwards.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ar.com.midarix.attv.android.myminerva.R;
import com.google.android.material.card.MaterialCardView;

/** Typed handles for the views of R.layout.layout_promotion_alert (a pack landing's promotion notice). */
public final class LayoutPromotionAlertBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final MaterialCardView cardViewPromotion;
    @NonNull public final ImageView iconPromotion;
    @NonNull public final TextView textPromotion;

    private LayoutPromotionAlertBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the root's subtree once, and findViewById returns null for an id
        // the layout lacks.
        cardViewPromotion = rootView.findViewById(R.id.cardViewPromotion);
        iconPromotion = rootView.findViewById(R.id.iconPromotion);
        textPromotion = rootView.findViewById(R.id.textPromotion);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPromotionAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets it supply layout params without attaching. The
        // returned view is then the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.layout_promotion_alert, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutPromotionAlertBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the given view is not a FrameLayout.
        return new LayoutPromotionAlertBinding((FrameLayout) rootView);
    }
}
