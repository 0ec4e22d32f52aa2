package com.sonyericsson.pimwallpaper;

/**
 * Table of localised wallpaper strings, kept as plain arrays indexed by language.
 *
 * Language indices follow {@link #localeTags}:
 * {@code 0=en-UK, 1=fr-FR, 2=it-IT, 3=de-DE, 4=es-ES}.
 */
public final class LocalizedStrings {

    // Language tags, in the same order as the first index of the tables below.
    public static final String[] localeTags = {"en-UK", "fr-FR", "it-IT", "de-DE", "es-ES"};

    // --- Settings menu -----------------------------------------------------
    // [language][item] item: 0=time format, 1=events, 2=language
    public static final String[][] settingLabels = {
            {"Time format", "Events", "Language"},                 // en-UK
            {"Heure", "Événements", "Langue"},                     // fr-FR
            {"Ora", "Eventi", "Lingua"},                           // it-IT
            {"Zeitformat", "Ereignisse", "Sprache"},               // de-DE
            {"Hora", "Eventos", "Idioma"},                         // es-ES
    };

    // Time format option values. Index 0 = 12-hour, 1 = 24-hour. [language][option]
    public static final String[][] timeFormatOptions = {
            {"12h", "24h"},          // en-UK
            {"12h", "24h"},          // fr-FR
            {"12 ore", "24 ore"},    // it-IT
            {"12 Std.", "24 Std."},  // de-DE
            {"12h", "24h"},          // es-ES
    };

    // Labels for the event day-range option. Index 0 = "Today", 1 = "2 days".
    // [language][option]
    public static final String[][] dayRangeLabels = {
            {"Today", "2 days"},                       // en-UK
            {"Aujourd'hui", "2 jours"},                // fr-FR
            {"Oggi", "2 giorni"},                      // it-IT
            {"Heute", "2 Tage"},                       // de-DE
            {"Hoy", "2 días"},                         // es-ES
    };

    // Language picker entries: each language written in its own name. [languageIndex]
    public static final String[] languageNames = {
            "English", "Français", "Italiano", "Deutsch", "Español",
    };

    // Day labels: index 0 = today, 1 = tomorrow.
    // [language][0..1]
    public static final String[][] dayLabels = {
            {"Today", "Tomorrow"},           // en-UK
            {"Aujourd'hui", "Demain"},       // fr-FR
            {"Oggi", "Domani"},              // it-IT
            {"Heute", "Morgen"},             // de-DE
            {"Hoy", "Mañana"},               // es-ES
    };

    // State messages. Index: 0=NoEvents, 1=NoTasks, 2=NoInfo,
    // 3=CouldNotRead, 4=RetryIn.
    // [language][0..4]
    public static final String[][] messages = {
            {"No Events", "No Tasks", "(no info)", "Could not read.", "Retry in "},          // en-UK
            {"Aucun événement", "Aucune tâche", "(aucune info)", "Lecture impossible.",
                    "Recommence dans "},                                                      // fr-FR
            {"Nessun evento", "Nessuna attività", "(nessuna informazione)", "Impossibile leggere.",
                    "Riprova tra "},                                                          // it-IT
            {"Keine Ereignisse", "Keine Aufgaben", "(keine Info)", "Lesen nicht möglich.",
                    "Wiederholen "},                                                          // de-DE
            {"No hay eventos", "No hay tareas", "(ninguna información)", "Error de lectura.",
                    "Nuevo intento en "},                                                     // es-ES
    };

    // Soft-key labels: 0=Standby, 1=Menu, 2=Select, 3=Back, 4=Exit.
    // [language][index 0..4]
    public static final String[][] softKeyLabels = {
            {"Standby", "Menu", "Select", "Back", "Exit"},                 // en-UK
            {"Veille", "Menu", "Sélectionner", "Retour", "Fermer"},        // fr-FR
            {"Standby", "Menu", "Seleziona", "Indietro", "Esci"},          // it-IT
            {"Standby", "Menü", "Wählen", "Zurück", "Beenden"},            // de-DE
            {"En espera", "Menú", "Seleccionar", "Atrás", "Salir"},        // es-ES
    };

    // 12-hour am/pm markers. [language][0=am 1=pm]
    public static final String[][] amPmMarkers = {
            {"am", "pm"},     // en-UK
            {"am", "pm"},     // fr-FR
            {"am", "pm"},     // it-IT
            {"AM", "PM"},     // de-DE
            {"a.m.", "p.m."}, // es-ES
    };
}
