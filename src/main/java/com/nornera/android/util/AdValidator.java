/*
 * Static checks that reject malformed ads and ad views before use. validateAd covers fields shared
 * by every ad; each type-specific validator runs it, then checks the ad's type and its own
 * required content, and wraps any IllegalArgumentException or NullPointerException into an
 * AdvertisementException that keeps the original as its cause. View checks look up child views by
 * resource id: some must exist, and any that exist must be of the expected widget class.
 */
package com.nornera.android.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.android.R;
import com.nornera.android.ads.AdType;
import com.nornera.android.ads.AdView;
import com.nornera.android.exception.AdvertisementException;
import com.nornera.android.exception.AdvertisementRequestException;
import com.nornera.android.models.Advertisement;
import com.nornera.android.models.ExtendedAdvertisement;
import com.nornera.android.models.HtmlAdvertisement;
import com.nornera.android.models.NativeAd;
import com.nornera.android.models.NotificationAd;

/**
 * Ad validations
 */

public final class AdValidator
        extends Preconditions
{
    /**
     * Required views are checked first: a title and at least one of image or icon. Optional views
     * that are absent pass, since the type helpers accept null; a layout with title and icon but
     * no image or description is valid.
     */
    public static void validateNativeView( View nativeContentView )
            throws AdvertisementException
    {
        try
        {
            if( nativeContentView.findViewById( R.id.ilm_title ) == null )
            {
                throw new IllegalArgumentException( "'Title' is required" );
            }

            if( (nativeContentView.findViewById( R.id.ilm_image ) == null)
                && (nativeContentView.findViewById( R.id.ilm_icon ) == null) )
            {
                throw new IllegalArgumentException( "'Image' or 'Icon' is required" );
            }

            // A present view may be any TextView subclass, such as a Button; a failure reads like
            // "Invalid text view type.'Title' must be a TextView must be a subclass of
            // android.widget.TextView".
            validateTextView( nativeContentView.findViewById( R.id.ilm_call_to_action ), "'Call to Action' must extend from TextView" );
            validateTextView( nativeContentView.findViewById( R.id.ilm_title ), "'Title' must be a TextView" );
            validateTextView( nativeContentView.findViewById( R.id.ilm_description ), "'Description' must be a TextView" );
            validateTextView( nativeContentView.findViewById( R.id.ilm_highlight ), "'Highlight' must be a TextView" );
            validateTextView( nativeContentView.findViewById( R.id.ilm_offer ), "'Offer' must be a TextView" );
            validateTextView( nativeContentView.findViewById( R.id.ilm_expiration ), "'Expiration' must be a TextView" );

            validateImageView( nativeContentView.findViewById( R.id.ilm_image ), "'Image' must be a ImageView" );
            validateImageView( nativeContentView.findViewById( R.id.ilm_icon ), "'Icon' must be a ImageView" );
        }
        catch( IllegalArgumentException | NullPointerException e )
        {
            // toString puts the exception class name in the message, and the original stays
            // attached as the cause.
            throw new AdvertisementException( "Invalid Native AdView: " + e.toString(), e );
        }
    }

    /**
     * Null is accepted; only a present view of the wrong class fails.
     */
    private static void validateImageView( View view, String message )
    {
        if( (view != null) && !(view instanceof ImageView) )
        {
            throw new IllegalArgumentException( "Invalid image view type." + message +
                                                " must be a subclass of " + ImageView.class.getCanonicalName() );
        }
    }

    /**
     * The message calls type.getValue(), and isNotification runs on the type, so a null type ends
     * in NullPointerException, which the callers wrap too.
     */
    private static void validateNotificationType( AdType type )
    {
        if( !type.isNotification() )
        {
            throw new IllegalArgumentException( "Notification ad type invalid/missing on validation case " + type.getValue() );
        }
    }

    /**
     * Native types get the full layout check, display types pass without view checks, and any
     * other type is rejected. An AdvertisementException from validateNativeView is not caught here
     * and reaches the caller as is, while argument and null-pointer failures become
     * AdvertisementRequestException.
     */
    public static void validateAdView( AdView adView )
            throws AdvertisementException
    {
        try
        {
            checkNotNull( adView, "Advertisement View" );
            checkNotNull( adView.getType(), "AdType" );

            if( adView.getType().isNative() )
            {
                validateNativeView( adView );
            }
            else if( !adView.getType().isDisplay() )
            {
                throw new IllegalArgumentException( "Invalid advertisement type received" );
            }
        }
        catch( IllegalArgumentException | NullPointerException e )
        {
            throw new AdvertisementRequestException( "Advertisement request has failed: " + e.toString(), e );
        }
    }

    private static void validateCustomType( AdType type )
    {
        if( !type.isCustom() )
        {
            throw new IllegalArgumentException( "Custom ad type invalid/missing on validation case " + type.getValue() );
        }
    }

    private static void validateDisplayType( AdType adType )
    {
        if( !adType.isDisplay() )
        {
            throw new IllegalArgumentException( "Display ad type invalid/missing on validation case " + adType.getValue() );
        }
    }

    private static void validateNativeType( AdType adType )
    {
        if( !adType.isNative() )
        {
            throw new IllegalArgumentException( "Native ad type invalid/missing on validation case " + adType.getValue() );
        }
    }

    private static void validateTextView( View view, String message )
    {
        if( (view != null) && !(view instanceof TextView) )
        {
            throw new IllegalArgumentException( "Invalid text view type." + message +
                                                " must be a subclass of " + TextView.class.getCanonicalName() );
        }
    }

    /**
     * Unlike the typed validators, this does not wrap failures, so callers see whatever the checks
     * throw. Each URL is checked for emptiness before its format, and the type comes last.
     */
    public static void validateAd( Advertisement advertisement )
    {
        checkNotNull( advertisement, "Ad" );
        checkNotEmpty( advertisement.getAdId(), "Ad id" );
        checkNotEmpty( advertisement.getViewUrl(), "Ad visualization url" );
        checkValidUrl( advertisement.getViewUrl(), "Ad visualization url" );
        checkNotEmpty( advertisement.getConversionUrl(), "Ad register click url" );
        checkValidUrl( advertisement.getConversionUrl(), "Ad register click url" );
        checkNotEmpty( advertisement.getBackupUrl(), "Ad back to application url" );
        checkValidUrl( advertisement.getBackupUrl(), "Ad back to application url" );
        checkNotNull( advertisement.getType(), "Ad type" );
    }

    public static void validateCustomAd( ExtendedAdvertisement ad )
            throws AdvertisementException
    {
        try
        {
            validateAd( ad );
            validateCustomType( ad.getType() );
        }
        catch( IllegalArgumentException | NullPointerException e )
        {
            throw new AdvertisementException( "Invalid custom ad validation: " + e.toString(), e );
        }
    }

    public static void validateDisplayAd( HtmlAdvertisement displayAd )
            throws AdvertisementException
    {
        try
        {
            validateAd( displayAd );
            validateDisplayType( displayAd.getType() );
            // Markup is checked after the type, so a display ad with the wrong type is reported
            // for the type, not the markup.
            checkNotEmpty( displayAd.getMarkup(), "DisplayAd html" );
        }
        catch( IllegalArgumentException | NullPointerException e )
        {
            throw new AdvertisementException( "Invalid display ad validation: " + e.toString(), e );
        }
    }

    public static void validateNativeAd( NativeAd nativeAd )
            throws AdvertisementException
    {
        try
        {
            validateAd( nativeAd );
            validateNativeType( nativeAd.getType() );
            checkNotEmpty( nativeAd.getTitle(), "Native ad title" );

            // One valid URL of the two is enough: a bad image URL with a valid icon URL passes.
            if( !isValidUrl( nativeAd.getImageUrl() ) && !isValidUrl( nativeAd.getIconUrl() ) )
            {
                throw new IllegalArgumentException( "Native ad image or icon." );
            }
        }
        catch( IllegalArgumentException | NullPointerException e )
        {
            throw new AdvertisementException( "Invalid native ad validation: " + e.toString(), e );
        }
    }

    public static void validateNotificationAd( NotificationAd notificationAd )
            throws AdvertisementException
    {
        try
        {
            validateAd( notificationAd );
            validateNotificationType( notificationAd.getType() );
            // Notification ads need a title; unlike native ads, no image or icon URL is checked.
            checkNotEmpty( notificationAd.getTitle(), "Ad title" );
        }
        catch( IllegalArgumentException | NullPointerException e )
        {
            throw new AdvertisementException( "Invalid notification ad validation: " + e.toString(), e );
        }
    }
}
