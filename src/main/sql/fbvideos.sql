-- The database that DatabaseAdapter copies from the assets on first use; the build makes
-- assets/fbvideos.sqlite from it. Version 4, so that the helper's upgrade to 5 creates CONFIG.
CREATE TABLE videos (id INTEGER PRIMARY KEY, english_name TEXT UNIQUE, arabic_name TEXT, iconlink TEXT,
    videolink TEXT, category_arabic TEXT, category_english TEXT, isfavorite TEXT, isdownloaded TEXT);
PRAGMA user_version = 4;
