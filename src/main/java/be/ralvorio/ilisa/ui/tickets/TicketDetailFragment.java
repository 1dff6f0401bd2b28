/*
 * Shows the details and barcode of a smartphone ticket taken from the hosting ticket activity. If
 * the activity's ticket already holds smartphone data, onViewCreated fills the views from it
 * directly. Otherwise it asks TicketService for the data, and the result comes back through
 * onBackEndEventOccured. That handler fills the views, finds the matching stored row in the
 * content provider and writes the updated ticket JSON to it. Missing or unparseable data opens a
 * dialog that leads to the ticket overview, and screen brightness is forced to full while the
 * fragment is resumed.
 */
package be.ralvorio.ilisa.ui.tickets;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.MilanSmartphoneTicketLoaded;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.service.TicketService;
import be.ralvorio.ilisa.service.model.MilanSmartphoneTicket;
import be.ralvorio.ilisa.ui.widget.CustomDigitalClock;
import be.ralvorio.ilisa.ui.widget.FormItemView;
import be.ralvorio.ilisa.util.TicketTypeUtil;

import com.squareup.otto.Bus;

import java.text.SimpleDateFormat;

public class TicketDetailFragment extends TicketBaseFragment {
    /**
     * Set in onViewCreated from the inflated view; FillData, decodeBarcode and the event handler
     * use it, so they rely on the view having been created first.
     */
    private Context context;
    protected Bus eventBus;
    private ImageView mBarcodeView;
    private FormItemView mProductTypeView;
    private FormItemView mNumberPassengersView;
    private FormItemView mTicketClassView;
    private FormItemView mTravelDateView;
    private FormItemView mReturnDateView;
    private FormItemView mStationFromView;
    private FormItemView mStationToView;
    private FormItemView mIssuingDateView;
    private FormItemView mControlNumber1View;
    private FormItemView mControlNumber2View;
    private FormItemView mProductCodeView;
    private FormItemView mTicketNumberView;
    private CustomDigitalClock mClockView;
    private LinearLayout mContentContainer;
    private RelativeLayout mLoaderContainer;
    /**
     * Stored tickets keyed by their content-provider _id, rebuilt from scratch on each loaded
     * event.
     */
    private SparseArray<Ticket> mTickets;

    /**
     * Returns a new fragment with an empty argument bundle; the ticket itself always comes from
     * the hosting activity, not from arguments.
     */
    public static Fragment getInstance() {
        Fragment fragment = new TicketDetailFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }
    /**
     * Decodes the Base64 barcode string, using default flags, into a bitmap. If the string is not
     * valid Base64, it asks the backend to deliver the smartphone ticket again and returns null,
     * which leaves the barcode image empty.
     */
    private Bitmap decodeBarcode(MilanSmartphoneTicket ticket)
    {
        try
        {
        byte[] decodedBytes = Base64.decode(ticket.getBarCode(), 0);
        // decodeByteArray yields null for bytes that are not an image, and that null is passed on
        // unchanged.
        Bitmap decodedBarcode = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        return  decodedBarcode;
        }
        catch(IllegalArgumentException e)
        {
            TicketService.onGetDeliverySmartphoneTicketMilan(context, getTicketActivity().getTicket());
            return null;
        }
    }

    /**
     * Fills every detail view from the smartphone ticket and the activity's ticket model, and
     * attaches the smartphone ticket to that model. A null or empty long control code counts as a
     * ticket that is not ready and shows the dialog instead, and so does any exception while
     * filling. Only the successful path hides the loader.
     */
    private void FillData(MilanSmartphoneTicket ticket){
        try
        {
            ticket.toString();
        if ((ticket.getLongCodeComplex() == null || ticket.getLongCodeComplex().isEmpty()))
        {
            showPaymentFailDialog(context);
        }
        else
        {
            Ticket ticketModel = getTicketActivity().getTicket();
            ticketModel.setSmartphoneTicket(ticket);
            Bitmap barcode = null;
            barcode = decodeBarcode(ticket);
            mBarcodeView.setImageBitmap(barcode);
            mProductTypeView.setValue(ticket.getProductName());
            // With a passenger list, the shown number is its size, so three entries show "3";
            // without a list, the model's count is used.
            if (ticketModel.getPassengers() == null) {
                mNumberPassengersView.setValue(String.valueOf(ticketModel.getCount()));
            } else {
                mNumberPassengersView.setValue(String.valueOf(ticketModel.getPassengers().size()));
            }
            // The class text is derived from the whole ticket model by TicketTypeUtil, using the
            // view's context for resources.
            String s = TicketTypeUtil.getTypeString(this.mTicketClassView.getContext(), ticketModel);
            mTicketClassView.setValue(s);
            mTravelDateView.setValue(ticketModel.getSmartphoneTicket().getTravelDateString());
            // Weekend tickets show the return date under a notice line. The smartphone ticket's
            // own return string wins, and only when it is null is the model's return date
            // formatted as day-month-year with dashes.
            if(ticketModel.isWeekendFlag()){
                SimpleDateFormat smartphoneDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                if(ticketModel.getSmartphoneTicket().getReturnDateString() != null)
                {
                    mReturnDateView.setValue(getActivity().getString((R.string.weekend_return_date_notice)) + "\n" + ticketModel.getSmartphoneTicket().getReturnDateString());
                }
                else
                {
                    mReturnDateView.setValue(getActivity().getString((R.string.weekend_return_date_notice)) + "\n" + smartphoneDateFormat.format(ticketModel.getReturnDate()));
                }
                mReturnDateView.setVisibility(View.VISIBLE);
            }
            else{
                // Non-weekend tickets hide the return row entirely instead of leaving it blank.
                mReturnDateView.setVisibility(View.GONE);
            }
            mStationFromView.setValue(ticketModel.getOfficialDepartureStationName());
            mStationToView.setValue(ticketModel.getOfficialArrivalStationName());
            DateFormat dateFormat = new DateFormat();
            mIssuingDateView.setValue(ticketModel.getSmartphoneTicket().getPaymentDateString());

            mControlNumber1View.setValue(ticketModel.getSmartphoneTicket().getShortCodeComplex());
            mControlNumber2View.setValue(ticketModel.getSmartphoneTicket().getLongCodeComplex());
            mProductCodeView.setValue(String.valueOf(ticketModel.getSmartphoneTicket().getProductId()));
            mTicketNumberView.setValue(String.valueOf(ticketModel.getSmartphoneTicket().getTicketNumber()));
            // The loader is swapped for the content only after every view has been set.
            stopLoading();
        }
        } catch (Exception e)
        {
            showPaymentFailDialog(context);
        }
    }
    private void getTicketDetailFromBackend(Context context, Ticket ticket)
    {
        TicketService.onGetDeliverySmartphoneTicketMilan(context, ticket);
    }

    @Override
    protected int getTitleResource() {
        return R.string.title_ticket_detail;
    }

    @Override
    public void onBackEndEventOccured(Object event) {
        if(event instanceof MilanSmartphoneTicketLoaded) {
            MilanSmartphoneTicket ticket = ((MilanSmartphoneTicketLoaded) event).getMilanSmartphoneTicket().get(0);
            Ticket ticketModel = getTicketActivity().getTicket();
            FillData(ticket);
            // Reads every stored ticket row into mTickets so the row for the current ticket can be
            // found by its _id.
            Cursor c = context.getContentResolver().query(Ticket.Tickets.CONTENT_URI, null, null, null, null);
            mTickets = new SparseArray();
            while (c.moveToNext()) {
                mTickets.put(c.getInt(c.getColumnIndex("_id")), Ticket.fromCursor(c));
            }
            c.close();
            // find the stored row matching this ticket by OPA id and ticket or order id
            int positionOfTicket = -1;
            // A row matches when its OPA id equals the current one and either its ticket id or its
            // order id does too; rows with neither id are skipped. If several rows match, the last
            // one in key order wins, and with no match positionOfTicket stays -1.
            for (int i = 0; i < mTickets.size(); i++) {
                int id = mTickets.keyAt(i);
                Ticket obj = mTickets.get(id);
                String ticketOpaId = obj.getOpaID();
                String actualOpaId = ticketModel.getOpaID();
                if(obj != null && (obj.getTicketId() != null || obj.getOrderId() != null))
                {
                    boolean sameOpaId = ticketOpaId == actualOpaId || ticketOpaId.equals(actualOpaId);
                    boolean sameTicketId = obj.getTicketId() == null ? false : obj.getTicketId() == ticketModel.getTicketId() || (obj.getTicketId().equals(ticketModel.getTicketId()));
                    boolean sameOrderId = obj.getOrderId() == null ? false : obj.getOrderId() == ticketModel.getOrderId() || (obj.getOrderId().equals(ticketModel.getOrderId()));
                    if (sameOpaId && (sameOrderId || sameTicketId)) {
                        positionOfTicket = id;
                    }
                }
            }
            // Putting the updated model back on the activity lets a later onViewCreated fill from
            // it without another backend call.
            ticketModel.setSmartphoneTicket(ticket);
            getTicketActivity().setTicket(ticketModel);
            String[] id_s = new String[]{String.valueOf(positionOfTicket)};
            ContentValues values = new ContentValues();
            // Only the json column of the matched row is replaced, using the model's serialized
            // form.
            values.put("json", ticketModel.toJson());
            int numRows = 0 + getActivity().getContentResolver().update(Ticket.Tickets.CONTENT_URI, values, "_id= ?", id_s);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the window to full brightness (1F) while the fragment is resumed; onStop undoes
        // it.
        android.view.WindowManager.LayoutParams layout =   getActivity().getWindow().getAttributes();
        layout.screenBrightness = 1F;
        getActivity().getWindow().setAttributes(layout);
    }

    @Override
    public void onStop() {
        super.onStop();
        android.view.WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
        // -1F clears the window's override, so the user's brightness preference applies again.
        layout.screenBrightness = -1F;
        getActivity().getWindow().setAttributes(layout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tickets_detail, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        context = v.getContext();
        this.mClockView = (CustomDigitalClock)v.findViewById(R.id.detail_clock);
        this.mBarcodeView = (ImageView)v.findViewById(R.id.image_barcode);
        this.mProductTypeView = (FormItemView)v.findViewById(R.id.detail_producttype);
        this.mNumberPassengersView = (FormItemView)v.findViewById(R.id.detail_passengers);
        this.mTicketClassView = (FormItemView)v.findViewById(R.id.detail_class);
        this.mTravelDateView = (FormItemView)v.findViewById(R.id.detail_traveldate);
        this.mReturnDateView = (FormItemView)v.findViewById(R.id.detail_returndate);
        this.mStationFromView = (FormItemView)v.findViewById(R.id.detail_station_from);
        this.mStationToView = (FormItemView)v.findViewById(R.id.detail_station_to);
        this.mIssuingDateView = (FormItemView)v.findViewById(R.id.detail_issuing_date);
        this.mControlNumber1View = (FormItemView)v.findViewById(R.id.detail_control_number_1);
        this.mControlNumber2View = (FormItemView)v.findViewById(R.id.detail_control_number_2);
        this.mProductCodeView = (FormItemView)v.findViewById(R.id.detail_product_code);
        this.mTicketNumberView = (FormItemView)v.findViewById(R.id.detail_ticket_number);
        this.mContentContainer = (LinearLayout)v.findViewById(R.id.container_ticket_detail);
        this.mLoaderContainer = (RelativeLayout) v.findViewById(R.id.container_ticket_loader);
        // Reuses smartphone data already on the activity's ticket; otherwise it requests the data,
        // and the views stay behind the loader until onBackEndEventOccured calls FillData.
        Ticket ticketModel = getTicketActivity().getTicket();
        if(ticketModel.getSmartphoneTicket() == null)
        {
            getTicketDetailFromBackend(v.getContext(), getTicketActivity().getTicket());
        }
        else {
            FillData(ticketModel.getSmartphoneTicket());
        }
    }
    /**
     * Builds and shows a not-ready dialog. Its only button, labelled with the delete-negative
     * string, goes through TicketOverviewClickListener to the ticket overview.
     */
    private void showPaymentFailDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.error_title_ticket_not_ready);
        builder.setMessage(R.string.error_message_ticket_not_ready);
        builder.setPositiveButton(R.string.dialog_button_delete_negative, new TicketOverviewClickListener(TicketDetailFragment.this, context));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Toggles the loader and content containers together, so only one of them is visible at a
     * time.
     */
    private void stopLoading()
    {
        mLoaderContainer.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);
    }
}
