/*
 * Embeds a JSON document as a compile-time string constant that groups numeric channel and content
 * identifiers under fourteen named live categories. Each category carries a "channels" array, a
 * "contentId" array and a "backendCategory" string. Several categories share the same
 * backendCategory, so the fourteen names collapse onto four backend values: aire, cine, infantil
 * and documentales. The "vod" section is an empty object.
 */
package ar.com.valrorel.audiosubs.data.local

/**
 * Because this is a raw triple-quoted string, backslashes are not escapes. A dollar sign followed
 * by a name or a brace would still form a template, though, and const val accepts only
 * compile-time constants. A category key and its backend value can differ: deportes maps to aire
 * and series to cine. The "otros" entry has a backendCategory but no channels or contentId arrays,
 * which makes it the only category without identifier lists. The lists are not kept sorted; the
 * contentId list under deportes, for example, starts with 270 and then 74.
 */
const val AudioSubtitleLocalConfiguration = """{
  "live": {
    "category": {
      "deportes": {
        "channels": [
          100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 115,
          122, 123, 124, 125, 600, 601, 602, 603, 604, 605
        ],
        "contentId": [
          270, 74, 278, 280, 72, 279, 73, 292, 293, 685, 696, 710,
          641, 663, 5549, 3545, 3543, 7157, 7977, 7982, 7057, 7978
        ],
        "backendCategory": "aire"
      },
      "cine": {
        "channels": [
          248, 249,250, 251, 252, 254, 255, 256, 258, 259, 260, 261, 263, 264,
          265, 266, 267, 300, 301, 302, 303, 304, 305, 306, 316, 318, 324, 327
        ],
        "contentId": [
          7417, 68, 881, 883, 704, 1441, 705, 882, 884,
          701, 673, 732, 67, 267, 6877, 689, 722, 687, 714
        ],
        "backendCategory": "cine"
      },
      "aire": {
        "channels": [9, 10, 11, 12, 13, 21],
        "contentId": [
          66, 69, 77, 75, 76, 7457
        ],
        "backendCategory": "aire"
      },
      "noticias": {
        "channels": [14, 15, 16, 17, 18, 19, 571],
        "contentId": [
          70, 262, 65, 269, 1025, 1081
        ],
        "backendCategory": "aire"
      },
      "series": {
        "channels": [
          307, 308, 309, 310, 311, 312, 313, 314, 315, 317, 319, 320, 321, 322,
          323, 325, 326, 330, 331
        ],
        "contentId": [
          322, 294, 123, 124, 298, 731, 263, 718, 242, 9497, 261, 700,
          1161, 9139, 642, 268, 6619, 7117
        ],
        "backendCategory": "cine"
      },
      "infantil": {
        "channels": [
          200, 201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211
        ],
        "contentId": [
          713, 275, 6857, 71, 9140, 679, 266, 276, 264, 726, 711
        ],
        "backendCategory": "infantil"
      },
      "interesGeneral": {
        "channels": [2, 8, 20, 22, 36, 90, 427, 572, 573],
        "contentId": [
          706, 64, 686, 7097, 921, 1254, 664
        ],
        "backendCategory": "aire"
      },
      "documentales": {
        "channels": [
          450, 451, 452, 453, 454, 455, 456, 457, 458, 459, 461, 462
        ],
        "contentId": [
          300, 271, 643, 725, 301, 667, 691, 698, 680
        ],
        "backendCategory": "documentales"
      },
      "estiloDeVida": {
        "channels": [340, 401, 403, 404, 405, 406, 407, 409, 410, 411, 460],
        "contentId": [
          295, 901, 684, 272, 703, 1027, 1181, 695, 681
        ],
        "backendCategory": "documentales"
      },
      "variedades": {
        "channels": [30, 420, 421, 422, 423, 424, 425, 426, 428],
        "contentId": [697, 671, 1026, 723, 963, 668, 690, 733],
        "backendCategory": "aire"
      },
      "musica": {
        "channels": [500, 501, 502, 503, 504, 505, 506, 507, 508, 509],
        "contentId": [707, 715, 7018, 7277, 1044, 699, 708, 674, 1022, 1021],
        "backendCategory": "aire"
      },
      "internacionales": {
        "channels": [550, 551, 552, 553, 554, 555, 556, 557, 558, 559, 575],
        "contentId": [716, 666, 727, 730, 962, 724, 677, 864, 693, 6617],
        "backendCategory": "documentales"
      },
      "locales": {
        "channels": [515, 516, 517, 518, 519, 543, 544, 545],
        "contentId": [669, 1061],
        "backendCategory": "aire"
      },
      "otros": {
        "backendCategory": "cine"
      }
    }
  },
  "vod": {}
}
"""
