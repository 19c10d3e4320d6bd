// Stand-in for the game server's database: the small seed data GameServer starts from.
package standin;

/**
 * Holds only static constant seed data and is never instantiated, because its constructor is
 * private. Most tables are string arrays that keep numbers and flags as text, such as "100" or
 * "1", so callers have to parse them. Some chat lines contain a %s placeholder for a name.
 * QUESTIONS is a single string of newline-ended rows, each with ten '|'-separated fields.
 * True/false rows leave options c and d empty, so those rows contain "|||".
 */
final class Seed {
    private Seed() {}

    static final int MAX_LIVES = 5, MAX_LEVEL = 8, START_COINS = 100, START_JOKERS = 2;

    static final String[] JOKERS = {"DOUBLE_ANSWER", "CHANGE_QUESTION", "ANSWER_FOR_ME"};

    // id, iso, name
    static final String[][] LANGUAGES = {
            {"1", "en", "English"}, {"2", "tr", "Türkçe"}, {"3", "de", "Deutsch"}, {"4", "es", "Español"},
            {"5", "fr", "Français"}, {"6", "hi", "हिन्दी"}, {"7", "it", "Italiano"}, {"8", "th", "ไทย"}};

    // id, English name, Turkish name
    static final String[][] CATEGORIES = {{"1", "General Knowledge", "Genel Kültür"}, {"2", "Science", "Bilim"},
            {"3", "Geography", "Coğrafya"}};

    static final String[][] LEVELS = {{"1", "easy"}, {"2", "normal"}, {"3", "hard"}};

    // id, itemType, item, priceInCoin
    static final String[][] STORE = {{"1", "JOKER", "DOUBLE_ANSWER", "15"}, {"2", "JOKER", "CHANGE_QUESTION", "20"},
            {"3", "JOKER", "ANSWER_FOR_ME", "25"}, {"4", "BOOSTER", "VIP_ACCOUNT", "500"},
            {"5", "BOOSTER", "LEVEL_UPGRADE", "300"}, {"6", "BOOSTER", "GAME_LIVES", "100"}, {"7", "BOOSTER", "NO_ADS", "200"}};

    // id, coin count, price, best offer
    static final String[][] COIN_OFFERS = {{"1", "100", "$0.99", "0"}, {"2", "500", "$3.99", "0"},
            {"3", "1000", "$6.99", "1"}, {"4", "2500", "$14.99", "0"}};

    // bot opponents: name, country code, sex, level, points
    static final String[][] BOTS = {{"Ahmet", "TR", "1", "3", "520"}, {"Elif", "TR", "2", "2", "310"},
            {"Emma", "US", "2", "4", "760"}, {"Lukas", "DE", "1", "2", "280"}, {"Oliver", "GB", "1", "5", "990"}};

    static final String[][] SYSTEM_SETTINGS = {{"whatsappLogin", "1"}, {"telegramLogin", "1"}, {"smsLogin", "1"},
            {"guestLogin", "1"}, {"guestLoginLate", "0"}, {"forceUpdate", "0"}, {"showLevelSelection", "1"},
            {"showPremiumPrice", "1"}, {"showFacebookAd", "0"}, {"showPackageWithTrial", "0"},
            {"showCloseBtnForNonOrganic", "1"}, {"appVersion", "1.0"},
            {"shareAppText", "Play WildText with me and test your knowledge!"}, {"adRewardCoin", "20"},
            {"adRewardLife", "1"}, {"totalQuestion", "4"}, {"totalTimeInMinutes", "1"}, {"totalTimeInSeconds", "60"},
            {"totalTimeInMilliseconds", "60000"}, {"thresholdPoint", "200"}, {"waitingRoomTimeInSeconds", "20"}};

    static final String[][] USER_SETTINGS = {{"notification", "notification_vibration", "true"},
            {"notification", "friend_request_notification", "true"}, {"notification", "message_notification", "true"}};

    static final String[][] CLIENT_CONFIG = {{"is_stream_dialog_back_button_enabled", "1"},
            {"is_stream_dialog_back_button_main_package_enabled", "1"}};

    static final String TERMS = "<h3>Terms and Conditions</h3><p>WildText is a quiz game. Be fair to other players; "
            + "accounts that cheat or abuse others may be closed.</p>";
    static final String PRIVACY = "<h3>Privacy Policy</h3><p>We keep your name, phone number, profile picture and game "
            + "results to run the game. We do not sell your data.</p>";
    static final String ABOUT = "<h3>About WildText</h3><p>Battle your friends and players around the world in quick "
            + "quiz rounds.</p>";

    static final String[] VIDEO_LINES = {"Hi %s, nice to see you!", "How is your day going?",
            "Did you win your last battle?", "Tell me something about you.", "You play really well, %s!"};

    // category|language iso|level|type (1 = four options, 2 = true/false)|question|a|b|c|d|answer
    static final String QUESTIONS = ""
            + "1|en|1|1|How many days are there in a leap year?|365|366|364|360|b\n"
            + "1|en|1|1|Which colour do you get by mixing blue and yellow?|Green|Purple|Orange|Brown|a\n"
            + "1|en|1|2|A week has seven days.|true|false|||a\n"
            + "1|en|2|1|Who painted the Mona Lisa?|Van Gogh|Picasso|Leonardo da Vinci|Rembrandt|c\n"
            + "1|en|2|1|How many players does a football team have on the field?|9|10|12|11|d\n"
            + "1|en|3|1|In which year did the Berlin Wall fall?|1987|1989|1991|1985|b\n"
            + "1|en|3|2|The Great Wall of China is visible from the Moon with the naked eye.|true|false|||b\n"
            + "1|en|2|1|How many continents are there?|5|6|7|8|c\n"
            + "2|en|1|1|What do plants need to make food from sunlight?|Sand|Chlorophyll|Salt|Iron|b\n"
            + "2|en|1|2|Water boils at 100 degrees Celsius at sea level.|true|false|||a\n"
            + "2|en|1|1|Which planet is known as the Red Planet?|Venus|Jupiter|Mars|Saturn|c\n"
            + "2|en|2|1|What is the chemical symbol of gold?|Au|Ag|Go|Gd|a\n"
            + "2|en|2|1|How many bones does an adult human have?|186|206|226|306|b\n"
            + "2|en|3|1|What is the speed of light, roughly, in km per second?|3,000|30,000|300,000|3,000,000|c\n"
            + "2|en|3|2|Sound travels faster in air than in water.|true|false|||b\n"
            + "2|en|2|2|The Sun is a star.|true|false|||a\n"
            + "3|en|1|1|What is the capital of France?|Lyon|Paris|Nice|Marseille|b\n"
            + "3|en|1|1|Which is the largest ocean?|Atlantic|Indian|Arctic|Pacific|d\n"
            + "3|en|1|2|Africa is a continent.|true|false|||a\n"
            + "3|en|2|1|Which river flows through Cairo?|Nile|Niger|Congo|Zambezi|a\n"
            + "3|en|2|1|What is the capital of Australia?|Sydney|Melbourne|Canberra|Perth|c\n"
            + "3|en|3|1|Which country has the most time zones?|Russia|USA|China|France|d\n"
            + "3|en|3|2|Mount Kilimanjaro is in Kenya.|true|false|||b\n"
            + "3|en|2|1|Which country is shaped like a boot?|Spain|Italy|Greece|Portugal|b\n"
            + "1|tr|1|1|Artık yıl kaç gündür?|365|366|364|360|b\n"
            + "1|tr|1|1|Mavi ile sarı karışınca hangi renk olur?|Yeşil|Mor|Turuncu|Kahverengi|a\n"
            + "1|tr|1|2|Bir haftada yedi gün vardır.|true|false|||a\n"
            + "1|tr|2|1|Mona Lisa'yı kim yaptı?|Van Gogh|Picasso|Leonardo da Vinci|Rembrandt|c\n"
            + "1|tr|2|1|Bir futbol takımı sahada kaç oyuncuyla oynar?|9|10|12|11|d\n"
            + "1|tr|3|1|Berlin Duvarı hangi yıl yıkıldı?|1987|1989|1991|1985|b\n"
            + "1|tr|3|2|Çin Seddi Ay'dan çıplak gözle görülür.|true|false|||b\n"
            + "1|tr|2|1|Dünyada kaç kıta vardır?|5|6|7|8|c\n"
            + "2|tr|1|1|Kızıl Gezegen olarak bilinen gezegen hangisidir?|Venüs|Jüpiter|Mars|Satürn|c\n"
            + "2|tr|1|2|Su deniz seviyesinde 100 derecede kaynar.|true|false|||a\n"
            + "2|tr|2|1|Altının kimyasal sembolü nedir?|Au|Ag|Al|Gd|a\n"
            + "2|tr|2|1|Yetişkin bir insanda kaç kemik vardır?|186|206|226|306|b\n"
            + "2|tr|3|2|Ses havada sudan daha hızlı yayılır.|true|false|||b\n"
            + "2|tr|1|1|Bitkiler güneş ışığıyla besin yapmak için neye ihtiyaç duyar?|Kum|Klorofil|Tuz|Demir|b\n"
            + "2|tr|3|1|Işığın hızı saniyede yaklaşık kaç km'dir?|3.000|30.000|300.000|3.000.000|c\n"
            + "2|tr|2|2|Güneş bir yıldızdır.|true|false|||a\n"
            + "3|tr|1|1|Türkiye'nin başkenti neresidir?|İstanbul|İzmir|Ankara|Bursa|c\n"
            + "3|tr|1|1|En büyük okyanus hangisidir?|Atlas|Hint|Arktik|Büyük Okyanus|d\n"
            + "3|tr|2|1|Kahire'den hangi nehir geçer?|Nil|Nijer|Kongo|Zambezi|a\n"
            + "3|tr|2|1|Avustralya'nın başkenti neresidir?|Sidney|Melbourne|Kanberra|Perth|c\n"
            + "3|tr|3|2|Kilimanjaro Dağı Kenya'dadır.|true|false|||b\n"
            + "3|tr|1|2|Afrika bir kıtadır.|true|false|||a\n"
            + "3|tr|3|1|En çok saat dilimine sahip ülke hangisidir?|Rusya|ABD|Çin|Fransa|d\n"
            + "3|tr|2|1|Hangi ülke çizme şeklindedir?|İspanya|İtalya|Yunanistan|Portekiz|b\n";
}
