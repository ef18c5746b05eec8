/*
 * Checks that the layouts and the code agree. Each row of LAYOUTS names a layout followed by pairs
 * of view id and expected type. Each layout is inflated with a plain AppCompatActivity under the
 * app's theme, then every listed id is looked up and its view type checked. A second test covers
 * what a type alone cannot show: a view's parent kind, its layout params, a drawable's kind and an
 * attached behaviour. No app activity or app logic runs, so these tests depend only on the
 * resources and the view classes.
 */
package isi.technology.buffalotransportation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import me.panavtec.drawableview.DrawableView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Inflates every layout the code uses, under the app's theme, and finds in it each view the code
 * looks up, of the type the code casts it to. A missing view, a wrong view type or a layout that
 * does not inflate fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutViewsTest {

    /**
     * Layout, then pairs of view id and the type its code needs. A type given by name is a
     * stand-in from stubs/.
     */
    private static final Object[][] LAYOUTS = {
            {R.layout.activity_launch, R.id.img_logo, ImageView.class},
            {R.layout.activity_main, android.R.id.tabcontent, FrameLayout.class,
                    android.R.id.tabs, TabWidget.class, R.id.bottom_sheet, LinearLayout.class,
                    R.id.bottom_sheet_content, View.class, R.id.btn_reply, Button.class,
                    R.id.btn_taxi, Button.class, R.id.chat_fragment_content, ViewGroup.class,
                    R.id.event_content, LinearLayout.class,
                    R.id.fab_show_pop, FloatingActionButton.class,
                    R.id.fragment_content, ViewGroup.class, R.id.fragment_content_child, ViewGroup.class,
                    R.id.fragment_map_content, ViewGroup.class, R.id.img_chat, ImageView.class,
                    R.id.img_close, ImageView.class, R.id.img_collapsed, ImageView.class,
                    R.id.img_dispatch, ImageView.class, R.id.img_expand, ImageView.class,
                    R.id.img_menu, ImageView.class, R.id.img_restart_app, ImageView.class,
                    R.id.navigate_panel, LinearLayout.class,
                    R.id.new_message_content, LinearLayout.class, R.id.order_info_content, View.class,
                    R.id.panel_layout, DrawerLayout.class, R.id.pulsator_content, LinearLayout.class,
                    R.id.recycler_available_orders, RecyclerView.class,
                    R.id.recycler_event, RecyclerView.class, R.id.tabhost, TabHost.class,
                    R.id.tv_break, TextView.class, R.id.tv_new_message_value, TextView.class,
                    R.id.tv_online, TextView.class, R.id.tv_order_title, TextView.class,
                    R.id.tv_sender, TextView.class, R.id.tv_taxi_title, TextView.class},
            {R.layout.activity_password, R.id.fragment_content, ViewGroup.class,
                    R.id.img_back, ImageView.class},
            {R.layout.activity_vehicle, R.id.fragment_content, ViewGroup.class,
                    R.id.toolbar, Toolbar.class},
            {R.layout.activity_video, R.id.btn_skip, LinearLayout.class, R.id.tv_skip, TextView.class,
                    R.id.youtube_view, "com.google.android.youtube.player.YouTubePlayerView"},
            {R.layout.available_order_item, R.id.btn_accept, Button.class,
                    R.id.card_view_order, CardView.class, R.id.collect_content, LinearLayout.class,
                    R.id.order_preview, LinearLayout.class,
                    R.id.order_preview_content, LinearLayout.class,
                    R.id.title_layout, LinearLayout.class, R.id.tv_preview_collect, TextView.class,
                    R.id.tv_preview_date, TextView.class, R.id.tv_preview_name, TextView.class,
                    R.id.tv_preview_order_info, TextView.class},
            {R.layout.chat_room_item, R.id.chat_room_content, LinearLayout.class,
                    R.id.img_online, ImageView.class, R.id.img_user, ImageView.class,
                    R.id.tv_read_messages, TextView.class, R.id.tv_sender_name, TextView.class,
                    R.id.tv_sender_type, TextView.class},
            {R.layout.defect_item, R.id.img_defect, ImageView.class,
                    R.id.item_defect, LinearLayout.class, R.id.tv_defect, TextView.class},
            {R.layout.dialog_accounting, R.id.btn_complete_or_signature, Button.class,
                    R.id.edt_comment, EditText.class, R.id.tv_order_info, TextView.class},
            {R.layout.dialog_app_info, R.id.btn_change_company, Button.class,
                    R.id.btn_update_app, Button.class, R.id.tv_address, TextView.class,
                    R.id.tv_imei, TextView.class, R.id.tv_sn, TextView.class,
                    R.id.tv_version, TextView.class},
            {R.layout.dialog_attention_message, R.id.btn_sing, Button.class, R.id.btn_view, Button.class,
                    R.id.img_doc, ImageView.class, R.id.tv_text, TextView.class,
                    R.id.web_doc, WebView.class},
            {R.layout.dialog_capacity, R.id.btn_add_extra, Button.class,
                    R.id.btn_add_regular, Button.class, R.id.btn_got_it, Button.class,
                    R.id.btn_remove_extra, Button.class, R.id.btn_remove_regular, Button.class,
                    R.id.tv_extra_value, TextView.class, R.id.tv_info, TextView.class,
                    R.id.tv_regular_value, TextView.class},
            {R.layout.dialog_change_password, R.id.btn_confirm, Button.class,
                    R.id.confirm_pass_input_layout, TextInputLayout.class,
                    R.id.edt_confirm_pass, EditText.class, R.id.edt_new_pass, EditText.class,
                    R.id.new_pass_input_layout, TextInputLayout.class},
            {R.layout.dialog_confirm, R.id.btn_no, Button.class, R.id.btn_yes, Button.class,
                    R.id.tv_text, TextView.class, R.id.tv_title, TextView.class},
            {R.layout.dialog_download_map, R.id.btn_cancel, Button.class, R.id.btn_pause, Button.class,
                    R.id.btn_start, Button.class, R.id.download_content, LinearLayout.class,
                    R.id.img_close, ImageView.class, R.id.pg_download, ProgressBar.class,
                    R.id.tv_current_state, TextView.class, R.id.tv_package_name, TextView.class,
                    R.id.tv_package_size, TextView.class, R.id.tv_percentage, TextView.class,
                    R.id.tv_speed_load, TextView.class, R.id.tv_time_left, TextView.class},
            {R.layout.dialog_info, R.id.btn_got_it, Button.class, R.id.tv_info, TextView.class},
            {R.layout.dialog_inspection, R.id.content_inspection, LinearLayout.class},
            {R.layout.dialog_login, R.id.btn_cancel, Button.class, R.id.btn_login, Button.class,
                    R.id.edt_login, EditText.class, R.id.edt_password, EditText.class,
                    R.id.tv_title, TextView.class},
            {R.layout.dialog_menu, R.id.recycler_menu, RecyclerView.class},
            {R.layout.dialog_mileage, R.id.btn_confirm, Button.class, R.id.edt_mileage, EditText.class,
                    R.id.til_mileage, TextInputLayout.class},
            {R.layout.dialog_odometer, R.id.btn_confirm, Button.class, R.id.edt_odometer, EditText.class,
                    R.id.til_odometer, TextInputLayout.class},
            {R.layout.dialog_offline_maps, R.id.btn_close, Button.class,
                    R.id.recycler_map, RecyclerView.class},
            {R.layout.dialog_order_info, R.id.img_close, ImageView.class,
                    R.id.recycler_orders, RecyclerView.class, R.id.tv_order_title, TextView.class},
            {R.layout.dialog_progress},
            {R.layout.dialog_redispatch, R.id.btn_got_it, Button.class,
                    R.id.tv_order_info, TextView.class},
            {R.layout.dialog_select, R.id.recycler_menu, RecyclerView.class,
                    R.id.tv_title, TextView.class},
            {R.layout.dialog_signature, R.id.btn_signature, Button.class,
                    R.id.btn_signature_refresh, Button.class, R.id.img_back, ImageView.class,
                    R.id.pg_bar, ProgressBar.class, R.id.signature_container, RelativeLayout.class,
                    R.id.signature_view, DrawableView.class, R.id.tv_signature, TextView.class},
            {R.layout.event_drop_off_order_item, R.id.btn_complete, Button.class,
                    R.id.notes_content, LinearLayout.class,
                    R.id.personal_notes_content, LinearLayout.class,
                    R.id.signature_content, LinearLayout.class, R.id.tv_order_client, TextView.class,
                    R.id.tv_order_info, TextView.class, R.id.tv_signature, TextView.class},
            {R.layout.event_go_now_layout_order_item, R.id.tv_order_info, TextView.class},
            {R.layout.event_go_now_order_item, R.id.btn_go_now_no, Button.class,
                    R.id.btn_go_now_yes, Button.class, R.id.order_content, LinearLayout.class,
                    R.id.tv_info, TextView.class},
            {R.layout.event_in_route_order_item, R.id.btn_go_now, Button.class,
                    R.id.btn_hide, Button.class, R.id.btn_in_route, Button.class,
                    R.id.ln_order_info_content, LinearLayout.class,
                    R.id.tv_order_pu_address, TextView.class, R.id.tv_timer, TextView.class},
            {R.layout.event_independent_new_order_item, R.id.btn_accept, Button.class,
                    R.id.btn_decline, Button.class, R.id.tv_order_address, TextView.class,
                    R.id.tv_order_client, TextView.class},
            {R.layout.event_item, R.id.event_layout, LinearLayout.class},
            {R.layout.event_keep_wating_order_item, R.id.btn_hide, Button.class,
                    R.id.btn_loaded, Button.class, R.id.tv_order_client, TextView.class,
                    R.id.tv_timer, TextView.class},
            {R.layout.event_multi_independent_view_item, R.id.recycler_orders, RecyclerView.class},
            {R.layout.event_multi_view_item, R.id.btn_view, Button.class,
                    R.id.recycler_orders, RecyclerView.class},
            {R.layout.event_new_order_item, R.id.btn_view, Button.class,
                    R.id.tv_order_address, TextView.class, R.id.tv_order_client, TextView.class},
            {R.layout.event_order_item, R.id.btn_accept, Button.class,
                    R.id.btn_content, LinearLayout.class, R.id.btn_decline, Button.class,
                    R.id.cancel_accept_content, LinearLayout.class, R.id.divider, LinearLayout.class,
                    R.id.order_content, LinearLayout.class, R.id.result_content, LinearLayout.class,
                    R.id.tv_order_address, TextView.class, R.id.tv_order_client, TextView.class,
                    R.id.tv_result, TextView.class},
            {R.layout.event_pick_up_order_item, R.id.btn_call_out, Button.class,
                    R.id.btn_loaded, Button.class, R.id.btn_no_show, Button.class,
                    R.id.collect_content, LinearLayout.class,
                    R.id.no_internet_content, LinearLayout.class, R.id.notes_content, LinearLayout.class,
                    R.id.personal_notes_content, LinearLayout.class, R.id.tv_no_internet, TextView.class,
                    R.id.tv_order_address, TextView.class, R.id.tv_order_client, TextView.class,
                    R.id.tv_order_info, TextView.class, R.id.tv_preview_collect, TextView.class},
            {R.layout.event_run_leg_view_item, R.id.btn_accept, Button.class,
                    R.id.btn_decline, Button.class, R.id.btn_independent_content, LinearLayout.class,
                    R.id.btn_view, Button.class, R.id.recycler_orders, RecyclerView.class},
            {R.layout.event_to_depot, R.id.btn_depot, Button.class, R.id.tv_info, TextView.class,
                    R.id.tv_timer, TextView.class},
            {R.layout.event_waiting_order_item, R.id.tv_info, TextView.class},
            {R.layout.fragment_client_chat, R.id.recycler_chat_rooms, RecyclerView.class},
            {R.layout.fragment_dispatch_orders, R.id.fragment_content, ViewGroup.class,
                    R.id.img_back, ImageView.class, R.id.pg_bar, ProgressBar.class,
                    R.id.recycler_orders, RecyclerView.class},
            {R.layout.fragment_history, R.id.recycler_orders, RecyclerView.class,
                    R.id.tv_total_mileage, TextView.class, R.id.tv_total_price, TextView.class,
                    R.id.tv_total_trips, TextView.class},
            {R.layout.fragment_logout, R.id.assistant_content, LinearLayout.class,
                    R.id.assistant_layout, View.class, R.id.attendant_content, LinearLayout.class,
                    R.id.attendant_layout, View.class, R.id.btn_logout, Button.class,
                    R.id.btn_logout_assistant, Button.class, R.id.btn_logout_attendant, Button.class,
                    R.id.img_assistant, ImageView.class, R.id.img_attendant, ImageView.class,
                    R.id.img_driver, ImageView.class, R.id.tv_assistant_id_value, TextView.class,
                    R.id.tv_assistant_name_value, TextView.class,
                    R.id.tv_attendant_id_value, TextView.class,
                    R.id.tv_attendant_name_value, TextView.class,
                    R.id.tv_current_location, TextView.class, R.id.tv_driver_id_value, TextView.class,
                    R.id.tv_driver_name_value, TextView.class, R.id.tv_driver_type_value, TextView.class,
                    R.id.tv_vehicle_id_value, TextView.class, R.id.tv_vehicle_kind_value, TextView.class,
                    R.id.tv_vehicle_seat_value, TextView.class,
                    R.id.tv_vehicle_wheelchair_value, TextView.class},
            {R.layout.fragment_messages, R.id.btn_mic, ImageView.class, R.id.btn_send, Button.class,
                    R.id.edt_message, EditText.class, R.id.img_back, ImageView.class,
                    R.id.img_online, ImageView.class, R.id.recycler_messages, RecyclerView.class,
                    R.id.tv_sender_name, TextView.class, R.id.tv_type, TextView.class,
                    R.id.tv_typing, TextView.class},
            {R.layout.fragment_order_detail, R.id.account_content, LinearLayout.class,
                    R.id.bed_content, LinearLayout.class, R.id.floor_content, LinearLayout.class,
                    R.id.img_back, ImageView.class, R.id.need_wheelchairs_content, LinearLayout.class,
                    R.id.notes_content, LinearLayout.class,
                    R.id.personal_notes_content, LinearLayout.class,
                    R.id.price_content, LinearLayout.class, R.id.room_content, LinearLayout.class,
                    R.id.toolbar, CardView.class, R.id.tv_account_name_value, TextView.class,
                    R.id.tv_bed_value, TextView.class, R.id.tv_client_name, TextView.class,
                    R.id.tv_client_weight_value, TextView.class, R.id.tv_date_value, TextView.class,
                    R.id.tv_do_address_value, TextView.class, R.id.tv_floor_value, TextView.class,
                    R.id.tv_mileage_value, TextView.class,
                    R.id.tv_need_wheelchairs_value, TextView.class, R.id.tv_phone_value, TextView.class,
                    R.id.tv_price_value, TextView.class, R.id.tv_pu_address_value, TextView.class,
                    R.id.tv_room_value, TextView.class, R.id.tv_time_value, TextView.class,
                    R.id.tv_trip_type_value, TextView.class},
            {R.layout.fragment_orders, R.id.pg_bar, ProgressBar.class,
                    R.id.recycler_orders, RecyclerView.class,
                    R.id.swipe_container, SwipeRefreshLayout.class},
            {R.layout.fragment_reset_password, R.id.btn_save, Button.class,
                    R.id.code_input_layout, TextInputLayout.class,
                    R.id.confirm_pass_input_layout, TextInputLayout.class, R.id.edt_code, EditText.class,
                    R.id.edt_confirm_pass, EditText.class, R.id.edt_new_pass, EditText.class,
                    R.id.new_pass_input_layout, TextInputLayout.class},
            {R.layout.fragment_route, R.id.tab_layout, TabLayout.class, R.id.viewpager, ViewPager.class},
            {R.layout.fragment_trip, R.id.pg_bar, ProgressBar.class,
                    R.id.recycler_trip, RecyclerView.class},
            {R.layout.fragment_user_chat, R.id.recycler_chat_rooms, RecyclerView.class},
            {R.layout.fragment_zentatec_map, R.id.fab_google, FloatingActionButton.class,
                    R.id.google_content, FrameLayout.class, R.id.map_content_navigator, ViewGroup.class,
                    R.id.order_content, LinearLayout.class, R.id.snackbar_layout, View.class,
                    R.id.tv_order_info, TextView.class, R.id.tv_orders_customers, TextView.class,
                    R.id.zentatec_map, "com.zentatec.ngx.map.SKMapViewHolder"},
            {R.layout.history_item, R.id.tv_address, TextView.class, R.id.tv_customer, TextView.class,
                    R.id.tv_distance, TextView.class, R.id.tv_price, TextView.class,
                    R.id.tv_status, TextView.class},
            {R.layout.in_route_order_content, R.id.notes_content, LinearLayout.class,
                    R.id.personal_notes_content, LinearLayout.class,
                    R.id.tv_order_client, TextView.class, R.id.tv_order_info, TextView.class},
            {R.layout.inspection_one_layout, R.id.btn_next, Button.class,
                    R.id.recycler_defects, RecyclerView.class},
            {R.layout.inspection_two_layout, R.id.btn_next, Button.class,
                    R.id.edt_fuel, TextInputEditText.class, R.id.edt_oil, TextInputEditText.class,
                    R.id.edt_remarks, TextInputEditText.class, R.id.img_back, ImageView.class},
            {R.layout.map_item, R.id.btn_select_map, Button.class, R.id.tv_map_info, TextView.class},
            {R.layout.menu_item, R.id.tv_menu, TextView.class},
            {R.layout.message_left_item, R.id.tv_message, TextView.class, R.id.tv_time, TextView.class},
            {R.layout.message_right_item, R.id.tv_message, TextView.class, R.id.tv_time, TextView.class},
            {R.layout.messages_item, R.id.divider_line_content, LinearLayout.class,
                    R.id.messages_content, LinearLayout.class, R.id.tv_messages_date, TextView.class},
            {R.layout.note_item, R.id.tv_note_date, TextView.class, R.id.tv_note_message, TextView.class,
                    R.id.tv_note_name, TextView.class},
            {R.layout.order_info_item, R.id.notes_layout, LinearLayout.class,
                    R.id.personal_notes_layout, LinearLayout.class, R.id.tv_bed, TextView.class,
                    R.id.tv_drop_off_address, TextView.class, R.id.tv_floor, TextView.class,
                    R.id.tv_name, TextView.class, R.id.tv_need_wheelchairs, TextView.class,
                    R.id.tv_notes, TextView.class, R.id.tv_room, TextView.class},
            {R.layout.order_item, R.id.btn_cancel, Button.class, R.id.btn_complete, Button.class,
                    R.id.btn_decline, Button.class, R.id.btn_dispatch, Button.class,
                    R.id.btn_in_route, Button.class, R.id.btn_loaded, Button.class,
                    R.id.btn_navigate_to, Button.class, R.id.btn_no_show, Button.class,
                    R.id.btn_payment, Button.class, R.id.card_view_order, CardView.class,
                    R.id.collect_content, LinearLayout.class, R.id.divider_left, LinearLayout.class,
                    R.id.divider_line_content, LinearLayout.class,
                    R.id.divider_right, LinearLayout.class, R.id.img_navigate_to_google, ImageView.class,
                    R.id.independent_order_logic_content, LinearLayout.class,
                    R.id.main_layout, LinearLayout.class, R.id.order_preview, LinearLayout.class,
                    R.id.order_preview_content, LinearLayout.class,
                    R.id.title_layout, LinearLayout.class, R.id.tv_date, TextView.class,
                    R.id.tv_order_acc_name, TextView.class, R.id.tv_preview_collect, TextView.class,
                    R.id.tv_preview_date, TextView.class, R.id.tv_preview_name, TextView.class,
                    R.id.tv_preview_order_info, TextView.class, R.id.tv_preview_status, TextView.class},
            {R.layout.tab_item, R.id.tab_image, ImageView.class, R.id.tab_text, TextView.class},
            {R.layout.trip_content_item, R.id.shift_content, LinearLayout.class,
                    R.id.tv_client_name, TextView.class, R.id.tv_count_customer, TextView.class,
                    R.id.tv_info, TextView.class, R.id.tv_kind, TextView.class},
            {R.layout.voucher_number_item, R.id.edt_voucher_number, EditText.class,
                    R.id.til_voucher_number, TextInputLayout.class},
    };

    /**
     * A plain AppCompatActivity, not one of the app's screens, so none of the app's startup code
     * runs. It supplies only the themed context and the activity's inflater.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // Built without setup so the theme can be applied before onCreate runs.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Setting the theme before creation means inflation resolves theme attributes and styles
        // against the app's theme, as the app's own activities do.
        controller.get().setTheme(R.style.AppTheme);
        // setup() creates, starts and resumes the activity, so its inflater is ready for the
        // tests.
        activity = controller.setup().get();
    }

    /**
     * Each call inflates a fresh copy of the layout. Views are never shared between checks.
     */
    private View inflate(int layout) {
        // A throwaway FrameLayout parent lets the root's layout_* attributes be resolved into
        // layout params. With a null parent they would be dropped. attachToRoot false returns the
        // layout's own root, not the parent. Views below the root still get params from their real
        // parents, which viewsSitWhereTheCodeUsesThem relies on.
        return LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), false);
    }

    /**
     * Stops at the first missing or wrongly typed view, naming the layout and the id.
     */
    @Test
    public void everyLayoutHoldsTheViewsItsCodeLooksUp() throws ClassNotFoundException {
        // Used only to build readable names for the failure messages.
        Resources res = activity.getResources();
        // Walks every layout in table order. A row with only a layout id, such as dialog_progress,
        // checks only that the layout inflates.
        for (Object[] row : LAYOUTS) {
            // An exception thrown while inflating propagates and fails the test for that layout.
            View root = inflate((Integer) row[0]);
            // Entries after the layout come in pairs: index i holds the id and index i + 1 the
            // expected type. For a row of five entries, i takes the values 1 and 3.
            for (int i = 1; i < row.length; i += 2) {
                // Reads as layout/id, for example "activity_main/btn_taxi", so a failure points
                // straight at the resource entry.
                String where = res.getResourceEntryName((Integer) row[0]) + "/" + res.getResourceEntryName((Integer) row[i]);
                // findViewById checks the root itself and then all its descendants, so an id on
                // the layout's root view also counts.
                View view = root.findViewById((Integer) row[i]);
                assertNotNull(where + " is missing", view);
                // A type is either a Class or a fully qualified class name. A name that cannot be
                // loaded throws ClassNotFoundException, which the method declares, so the test
                // fails.
                Class<?> type = row[i + 1] instanceof Class ? (Class<?>) row[i + 1] : Class.forName((String) row[i + 1]);
                // isInstance also accepts subclasses, so a view the activity's inflater replaces
                // with a subclass, such as an AppCompatButton for a Button, still passes. Entries
                // typed View or ViewGroup therefore check only that the view exists, or that it
                // can hold children.
                assertTrue(where + " is a " + view.getClass().getName() + ", not a " + type.getName(), type.isInstance(view));
            }
        }
    }

    /** Where the code needs more than the type: the parent a view sits in, or its drawable. */
    @Test
    public void viewsSitWhereTheCodeUsesThem() {
        // Inflated once and reused for the first two checks. Those checks concern views below the
        // root, whose layout params come from their real parents in the layout.
        View main = inflate(R.layout.activity_main);
        // MainActivity widens the drawer through DrawerLayout.LayoutParams
        assertTrue("navigate_panel is not a drawer of panel_layout",
                main.findViewById(R.id.navigate_panel).getLayoutParams() instanceof DrawerLayout.LayoutParams);
        // TaxiUILogic: throws unless the sheet sits in a CoordinatorLayout with this behaviour
        assertNotNull(BottomSheetBehavior.from(main.findViewById(R.id.bottom_sheet)));
        // LaunchActivity starts the logo as an Animatable
        assertTrue("img_logo's drawable is not Animatable",
                ((ImageView) inflate(R.layout.activity_launch).findViewById(R.id.img_logo)).getDrawable() instanceof Animatable);
        // SignatureDialog gives the container LinearLayout.LayoutParams
        assertTrue("signature_container does not sit in a LinearLayout",
                inflate(R.layout.dialog_signature).findViewById(R.id.signature_container).getParent() instanceof LinearLayout);
    }
}
