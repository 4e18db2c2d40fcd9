package ui.cookiebar;

// Marker type for the CookieBar constructor used by CookieBar.Builder.
public class CookieBarPlaceholder {
}
