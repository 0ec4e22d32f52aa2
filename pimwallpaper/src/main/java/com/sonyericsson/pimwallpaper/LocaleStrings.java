package com.sonyericsson.pimwallpaper;

/**
 * <strong>Localised Strings</strong><br>
 * <em>This class encapsulates the static strings for various different locales.</em> 
 */
public final class LocaleStrings 
{
  /**
   * The different locale codes as would normally be found for a particular display configuration 
   * region.
   */
  public final static String[] localeCodes = { "en-UK", "fr-FR", "it-IT", "de-DE", "es-ES" };

  /**
   * A set of headers for the different locales. Each language set of localised values has 
   * three individual headers: time format, events and language.
   */
  public final static String[][] headerLabels = 
  {
    // English-UK
    { "Time format", "Events", "Language" },
    // French-France
    { "Heure", "Evénements", "Langue" },
    // Italian-Italy
    { "Ora", "Eventi", "Lingua" },
    // German-Germany
    { "Zeitformat", "Ereignisse", "Sprache" },
    // Spanish-Spain
    { "Hora", "Eventos", "Idioma" }
  };
  
  /**
   * Text used for time format in 12 and 24 hour format.
   */
  public final static String[][] timeFormats = 
  {
    { "12h", "24h" },
    { "12h", "24h" },
    { "12 ore", "24 ore" },
    { "12 Std.", "24 Std." },
    { "12h", "24h" },
  };
  
  /**
   * Text used for the labels shown for today and for two days.
   */
  public final static String[][] dayLabels = 
  {
    { "Today", "2 days" },
    { "Aujourd'hui", "2 jours" },
    { "Oggi", "2 giorni" },
    { "Heute", "2 Tage" },
    { "Hoy", "2 días" }
  };

  /**
   * The language name as would normally be shown for a particular display configuration region.
   */
  public final static String[] languageNames = { "English", "Français", "Italiano", "Deutsch",
                                                 "Español" };
  
  /**
   * The labels used for today and tomorrow.
   */
  public final static String[][] relativeDays = 
  {
    { "Today", "Tomorrow" },
    { "Aujourd'hui", "Demain" },
    { "Oggi", "Domani" },
    { "Heute", "Morgen" },
    { "Hoy", "Mañana" }
  };

  /**
   * Messages for no events, no tasks, no information, read failure and retry.
   */
  public final static String[][] statusMessages = 
  { 
    // English-UK
    { "No Events", "No Tasks", "(no info)", "Could not read.", "Retry in " },
    // French-France
    { "Aucun événement", "Aucune tâche", "(aucune info)", "Lecture impossible.", "Recommence dans " },
    // Italian-Italy
    { "Nessun evento", "Nessuna attività", "(nessuna informazione)", "Impossibile leggere.", "Riprova tra " }, 
    // German-Germany
    { "Keine Ereignisse", "Keine Aufgaben", "(keine Info)", "Lesen nicht möglich.", "Wiederholen "},
    // Spanish-Spain
    { "No hay eventos", "No hay tareas", "(ninguna información)", "Error de lectura.", "Nuevo intento en " }
  };
  
  /**
   * Menu labels-- standby, main menu, select, back, exit.
   */
  public final static String[][] menuLabels =
  {
    // English-UK
    { "Standby", "Menu", "Select", "Back", "Exit" },
    // French-France
    { "Veille", "Menu", "Sélectionner", "Retour", "Fermer" },
    // Italian-Italy
    { "Standby", "Menu", "Seleziona", "Indietro", "Esci" },
    // German-Germany
    { "Standby", "Menü", "Wählen", "Zurück", "Beenden" },
    // Spanish-Spain
    { "En espera", "Menú", "Seleccionar", "Atrás", "Salir" }
  };
  
  /** 
   * The strings representing am and pm in various different styles. 
   */
  public final static String[][] amPmMarkers =
  { 
    { "am", "pm"},
    { "am", "pm"},
    { "am", "pm"},      
    { "AM", "PM"},
    { "a.m.", "p.m."}
  };
}
