/*
 * List adapter that shows frame categories as rows, each with a name in a script font and in a
 * colour taken from its bean, plus a number. Rows are inflated only when convertView is null and
 * are otherwise reused. The typeface is loaded from assets once in the constructor and shared by
 * every row.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callenia.photoframeeditor.R;
import com.callenia.photoframeeditor.beans.FramesCategoryBean;

import java.util.ArrayList;

public class FrameCategoryAdapter extends ArrayAdapter<FramesCategoryBean> {

    public Typeface typeface;
    public ArrayList<FramesCategoryBean> items;

    public FrameCategoryAdapter(Context context, int resource, ArrayList<FramesCategoryBean> items) {
        super(context, resource, items);
        this.items = items;
        // Loading the font once here means getView does not read the asset for each row.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "CapricaScriptUprightPersonalUse.ttf");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.category_row_layout_new, parent, false);
        }

        TextView catname = convertView.findViewById(R.id.catname);
        TextView catno = convertView.findViewById(R.id.catno);
        catname.setTypeface(typeface);
        // The bean's colour string is parsed as it stands, and parseColor throws if the string is
        // not a colour it recognises.
        catname.setTextColor(Color.parseColor(items.get(position).getCatcolor()));
        // The name is read as HTML, so markup in it shows as styled text.
        catname.setText(Html.fromHtml(items.get(position).getCatname()));
        catno.setText(items.get(position).catno);
        return convertView;
    }

}
